/*
 * After the target name is resolved, looks up the objective named by the command's sourceObjective
 * string. It continues in SourceObjectiveLambda, carrying the target objective and target name
 * forward.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class TargetNameLambda(val command: Command, val targetObjective: LocationData) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, targetName: LocationData) {
        context.getObjective(command.get("sourceObjective") as String, SourceObjectiveLambda(command, targetObjective, targetName))
    }
}
