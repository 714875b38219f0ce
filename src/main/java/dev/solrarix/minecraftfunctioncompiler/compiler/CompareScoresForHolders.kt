/*
 * Compiles a score-to-score comparison that guards a nested command. The callbacks nest in a fixed
 * order: look up the source objective by name, resolve the single source holder, then fetch the
 * target score and the source score, so the innermost lambda sees both. It then picks the compare
 * operation, compiles the nested "command" as children of the check, and emits the check last.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.compiler.impl.CompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardCompareOperation
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class CompareScoresForHolders(val command: Command, val targetObjective: LocationData) : (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, targetName: LocationData) {
        context.getObjective(command["sourceObjective"] as String) { ctx2, sourceObjective ->
            ctx2.forScoreHolder((command["source"] as ScoreHolderArgument).single()) { ctx3, sourceName ->
                ctx3.getScoreData(targetObjective, targetName, false) { ctx4, target ->
                    ctx4.getScoreData(sourceObjective, sourceName, false) { ctx5, source ->
                        // Each comparison maps to its negation
                        val operation = when(command["comparison"] as String) {
                            "<" -> ScoreboardCompareOperation.GE
                            "<=" -> ScoreboardCompareOperation.GT
                            "=" -> ScoreboardCompareOperation.NE
                            ">=" -> ScoreboardCompareOperation.LT
                            ">" -> ScoreboardCompareOperation.LE
                            else -> throw UnsupportedOperationException("Unknown comparison: ${command["comparison"]}")
                        }
                        // An unrecognised comparison string never reaches this line, because the
                        // when above throws UnsupportedOperationException first.
                        val instr = Instructions.checkScoreCompare(target, source, operation)
                        compile((ctx5 as CompilationContext).copy(addInstruction = { instr.children += it }), command["command"] as Command)
                        // This runs only after compile returns, so instr already holds every
                        // nested instruction when it enters the outer stream. ctx5 must be a
                        // CompilationContext or the cast above fails.
                        ctx5.addInstruction(instr)
                    }
                }
            }
        }
    }

}
