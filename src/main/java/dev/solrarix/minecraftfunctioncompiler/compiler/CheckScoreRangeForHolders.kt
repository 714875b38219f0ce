/*
 * Compiles a range test on one holder's score. It resolves the score under the fixed objective,
 * builds a range check, compiles the nested "command" into the check's children, and then emits
 * the check.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.compiler.impl.CompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class CheckScoreRangeForHolders(val objective: LocationData, val command: Command) : (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.getScoreData(objective, name, false) { ctx, score ->
            val instr = Instructions.checkScoreRange(score, command["range"] as IntRangeArgument, true)
            // The copied context sends every instruction the inner command emits into instr's
            // children. The cast fails unless ctx is a CompilationContext.
            compile((ctx as CompilationContext).copy(addInstruction = { instr.children += it }), command["command"] as Command)
            ctx.addInstruction(instr)
        }
    }

}
