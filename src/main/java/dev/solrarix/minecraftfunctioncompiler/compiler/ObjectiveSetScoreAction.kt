/*
 * Resolves the score that a holder name has in a fixed objective, and passes the found score
 * location to SetScoreAction along with the parsed command.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class ObjectiveSetScoreAction(private val objective: LocationData, private val command: Command): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.getScoreData(objective, name, true, SetScoreAction(command))
    }

}
