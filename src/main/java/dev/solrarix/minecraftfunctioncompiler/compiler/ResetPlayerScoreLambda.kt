/*
 * Emits a reset-player-score instruction for a resolved score holder name. It takes no objective
 * and, as a singleton object, holds no state.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

internal object ResetPlayerScoreLambda : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, name: LocationData) {
        context.addInstruction(Instructions.resetPlayerScore(name))
    }
}
