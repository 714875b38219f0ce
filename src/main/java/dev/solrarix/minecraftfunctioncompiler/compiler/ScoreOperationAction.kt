/*
 * Last step of the scoreboard operation chain. Given the source score location, it turns the
 * command's operator text into a ScoreboardOperation. It then emits one instruction that applies
 * it from source to target inside the given exception scope.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardOperation
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class ScoreOperationAction(private val command: Command, private val target: LocationData, private val exceptionScope: ScopeData): (ICompilationContext, LocationData) -> Unit {

    override fun invoke(context: ICompilationContext, source: LocationData) {
        // Operators use scoreboard players operation syntax. For example, "+=" becomes PLUS, "<"
        // becomes MIN and "><" becomes SWAP. Unknown text throws UnsupportedOperationException,
        // and a missing or non-String value fails the cast first.
        val operation = when(command["operation"] as String) {
            "<" -> ScoreboardOperation.MIN
            "=" -> ScoreboardOperation.SET
            ">" -> ScoreboardOperation.MAX
            "%=" -> ScoreboardOperation.MODULO
            "*=" -> ScoreboardOperation.MULTIPLY
            "+=" -> ScoreboardOperation.PLUS
            "-=" -> ScoreboardOperation.MINUS
            "/=" -> ScoreboardOperation.DIVIDE
            "><" -> ScoreboardOperation.SWAP
            else -> throw UnsupportedOperationException("Unknown operation: ${command["operation"]}")
        }

        // The target, fixed earlier in the chain, comes before the source that was just resolved.
        context.addInstruction(Instructions.runScoreOperation(target, source, operation, exceptionScope))
    }

}
