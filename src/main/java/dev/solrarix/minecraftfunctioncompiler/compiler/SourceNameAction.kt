/*
 * A step in the scoreboard operation chain that runs once the source holder name is known. It
 * resolves the target score from the target objective and name gathered earlier. It then hands
 * TargetScoreAction the source objective, source name, command and exception scope so the source
 * score can be resolved next.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class SourceNameAction(private val targetObjective: LocationData, private val targetName: LocationData, private val sourceObjective: LocationData, private val command: Command, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, sourceName: LocationData) {
        context.getScoreData(targetObjective, targetName, true, TargetScoreAction(sourceObjective, sourceName, command, exceptionScope))
    }

}
