/*
 * Wraps a nested command in a range check on a resolved score location. It builds a range-check
 * instruction from the command's range argument and compiles the nested command into that
 * instruction's children through an AddChildInstruction continuation. It then adds the finished
 * instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class RangeCheckLambda(val command: Command) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, score: LocationData) {
        val instr = Instructions.checkScoreRange(score, command.get("range") as IntRangeArgument, false)
        // The nested command is compiled into the range check's children
        compile(context.with(instructionContinuation = AddChildInstruction(instr.children)), command.get("command") as Command)
        context.addInstruction(instr)
    }
}
