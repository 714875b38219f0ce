/*
 * A step in the scoreboard operation chain that runs once the source objective is resolved. It
 * resolves the command's source score holders and continues with SourceNameAction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class SourceObjectiveAction(private val command: Command, private val targetObjective: LocationData, private val targetName: LocationData, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, sourceObjective: LocationData) {
        // The "source" argument must be a ScoreHolderArgument. The callback carries the target
        // objective and name from earlier steps, plus this source objective.
        context.forScoreHolder(command["source"] as ScoreHolderArgument, SourceNameAction(targetObjective, targetName, sourceObjective, command, exceptionScope))
    }

}
