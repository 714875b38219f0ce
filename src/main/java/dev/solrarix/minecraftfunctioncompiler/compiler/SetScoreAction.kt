/*
 * Emits one instruction that sets an already resolved score location to the constant in the
 * command's "score" argument.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class SetScoreAction(private val command: Command): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, score: LocationData) {
        // The value is a LocationData holding only the constant from command["score"]. A missing
        // value gives a null constant, but a non-Int value fails the cast.
        context.addInstruction(Instructions.setScore(score, LocationData(null, null, command["score"] as Int?, false, false)))
    }

}
