/*
 * Receives the resolved target score and fetches the source score from the carried source
 * objective and name. It passes both to CompareScoreLambda, which builds the comparison.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class TargetScoreLambda(val sourceObjective: LocationData, val sourceName: LocationData, val command: Command) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, target: LocationData) {
        context.getScoreData(sourceObjective, sourceName, false, CompareScoreLambda(command, target))
    }
}
