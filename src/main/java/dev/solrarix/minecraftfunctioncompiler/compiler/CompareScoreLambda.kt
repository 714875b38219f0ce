/*
 * Compiles a score comparison once both scores are known: the target score is fixed at
 * construction and the source score arrives as the argument. It maps the comparison text to an
 * operation and builds a compare instruction. It then compiles the nested command into that
 * instruction's children and only afterwards adds the instruction to the context.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardCompareOperation
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class CompareScoreLambda(val command: Command, val target: LocationData) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, source: LocationData) {
        // Any comparison text other than the five listed throws UnsupportedOperationException
        // before any instruction is built.
        val operation = when(command.get("comparison") as String) {
            "<" -> ScoreboardCompareOperation.LT
            "=" -> ScoreboardCompareOperation.EQ
            ">" -> ScoreboardCompareOperation.GT
            "<=" -> ScoreboardCompareOperation.LE
            ">=" -> ScoreboardCompareOperation.GE
            else -> throw UnsupportedOperationException("Unknown comparison: ${command.get("comparison")}")
        }
        val instr = Instructions.checkScoreCompare(target, source, operation)
        // The nested command is compiled into the comparison's children
        compile(context.with(instructionContinuation = AddChildInstruction(instr.children)), command.get("command") as Command)
        context.addInstruction(instr)
    }
}
