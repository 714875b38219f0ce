/*
 * With the source objective resolved, reduces the command's source score holder argument with
 * single() and lets the context resolve that holder. It continues in SourceNameLambda, carrying
 * the target objective, target name and source objective gathered so far.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class SourceObjectiveLambda(val command: Command, val targetObjective: LocationData, val targetName: LocationData) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, sourceObjective: LocationData) {
        context.forScoreHolder((command.get("source") as ScoreHolderArgument).single(), SourceNameLambda(targetObjective, targetName, sourceObjective, command))
    }
}
