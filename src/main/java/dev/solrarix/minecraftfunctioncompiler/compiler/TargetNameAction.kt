/*
 * A step in the scoreboard operation chain that runs once a target holder name is known. It looks
 * up the source objective named in the command and continues with SourceObjectiveAction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class TargetNameAction(private val command: Command, private val targetObjective: LocationData, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, targetName: LocationData) {
        // The source objective is looked up by its name string, so a non-String "sourceObjective"
        // value fails the cast.
        context.getObjective(command["sourceObjective"] as String, SourceObjectiveAction(command, targetObjective, targetName, exceptionScope))
    }

}
