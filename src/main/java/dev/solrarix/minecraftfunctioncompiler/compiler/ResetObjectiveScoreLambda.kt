/*
 * Once a score holder name has been resolved, emits a reset-score instruction for that name within
 * the objective captured at construction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

internal class ResetObjectiveScoreLambda(val objective: LocationData) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.addInstruction(Instructions.resetScore(objective, name))
    }
}
