/*
 * Continues the scoreboard operation chain once the target objective is resolved. It resolves the
 * command's target score holders through TargetNameAction, which leads on to the source objective,
 * the source holders and both scores. ScoreOperationAction then emits the instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class TargetsAction(private val command: Command, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, targetObjective: LocationData) {
        // The "targets" argument must be a ScoreHolderArgument, and exceptionScope is passed
        // unchanged down to the final operation.
        context.forScoreHolder(command["targets"] as ScoreHolderArgument, TargetNameAction(command, targetObjective, exceptionScope))
    }

}
