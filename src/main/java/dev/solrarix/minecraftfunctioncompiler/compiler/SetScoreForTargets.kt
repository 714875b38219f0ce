/*
 * Sets scores from a stored result. For the holders named by "targets", it resolves each score
 * under the given objective with the flag set to true and emits a set-score instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.compiler.impl.ResultStorage
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class SetScoreForTargets(val command: Command, val res: ResultStorage) : (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, objective: LocationData) {
        // res.result must be non-null by the time the innermost callback runs, or the !! throws.
        context.forScoreHolder(command["targets"] as ScoreHolderArgument) { ctx2, target ->
            ctx2.getScoreData(objective, target, true) { ctx3, data ->
                ctx3.addInstruction(Instructions.setScore(data, res.result!!))
            }
        }
    }

}
