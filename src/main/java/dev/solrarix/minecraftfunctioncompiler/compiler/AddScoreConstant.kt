/*
 * Emits one add-score instruction that adds the command's constant "score" argument to the score
 * location it is invoked with.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class AddScoreConstant(val command: Command) : (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, scoreData: LocationData) {
        // A missing "score" is passed on as a null score instead of failing here.
        context.addInstruction(Instructions.addScore(scoreData, LocationData(score = command["score"] as Int?)))
    }

}
