/*
 * A step in the scoreboard operation chain that runs once the target score location is resolved.
 * It resolves the source score from the source objective and holder name, then lets
 * ScoreOperationAction emit the operation between the two.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class TargetScoreAction(private val sourceObjective: LocationData, private val sourceName: LocationData, private val command: Command, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, target: LocationData) {
        context.getScoreData(sourceObjective, sourceName, true, ScoreOperationAction(command, target, exceptionScope))
    }

}
