/*
 * With the source name resolved, requests the target score from the target objective and name. It
 * hands the source objective and source name to TargetScoreLambda, which fetches the source score
 * next.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class SourceNameLambda(val targetObjective: LocationData, val targetName: LocationData, val sourceObjective: LocationData, val command: Command) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, sourceName: LocationData) {
        context.getScoreData(targetObjective, targetName, false, TargetScoreLambda(sourceObjective, sourceName, command))
    }
}
