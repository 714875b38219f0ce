/*
 * Builds a score-range check for a tested entity. It then gives the check to the stacker and the
 * inner context to the shared holder, for use after invoke returns.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

import kotlin.jvm.internal.Ref

private class CheckEntityConditionLambda(val objective: LocationData, val range: IntRangeArgument, val stacker: InstructionStacker, val ctx: Ref.ObjectRef<ICompilationContext>): (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, test: LocationData) {
        // The range check is built only inside this callback, using the score data and context
        // that getScoreData supplies.
        context.getScoreData(objective, test, false) { innerContext, scoreData ->
            val instr1 = Instructions.checkScoreRange(scoreData, range, false)
            innerContext.addInstruction(instr1)

            // Later stackInstruction calls nest inside this check instead of the earlier current
            // instruction.
            stacker.current = instr1

            // Code holding ctx can keep emitting in the same context that received the check.
            ctx.element = innerContext
        }
    }
}
