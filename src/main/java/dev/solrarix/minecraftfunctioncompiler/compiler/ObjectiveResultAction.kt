/*
 * Resolves the score that a holder name has in a fixed objective, then has ResultScoreAction read
 * that score and give it to the supplied ResultStorage.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.compiler.impl.ResultStorage
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

class ObjectiveResultAction(private val objective: LocationData, private val result: ResultStorage): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.getScoreData(objective, name, true, ResultScoreAction(result))
    }

}
