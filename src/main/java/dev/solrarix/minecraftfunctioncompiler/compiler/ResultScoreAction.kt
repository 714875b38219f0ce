/*
 * Reads a resolved score into a local location and hands that location to a ResultStorage, which
 * emits its own instructions nested under the read.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.compiler.impl.ResultStorage
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

class ResultScoreAction(private val result: ResultStorage): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, scoreData: LocationData) {
        // The read target is built from context.highestLocal, so it uses whatever local the
        // context reports at this moment.
        val res = LocationData(context.highestLocal)
        // Captured first so that the read instruction goes to the outer sink and not into its own
        // child list.
        val addInstruction = context.addInstruction
        // Instructions produced for the result are collected as children of the score read
        addInstruction(Instructions.getScoreValue(scoreData, res).also {
            // This runs inside also, before the outer addInstruction, so the children are filled
            // before the read instruction is added.
            result.setResult(context.with(addInstruction = it.children::add), res)
        })
    }

}
