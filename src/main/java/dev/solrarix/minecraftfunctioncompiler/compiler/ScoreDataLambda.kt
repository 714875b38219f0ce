/*
 * Given a resolved holder name, asks the context for that holder's score in the captured
 * objective. It passes the result to a RangeCheckLambda built from the command.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

internal class ScoreDataLambda(val objective: LocationData, val command: Command) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.getScoreData(objective, name, false, RangeCheckLambda(command))
    }
}
