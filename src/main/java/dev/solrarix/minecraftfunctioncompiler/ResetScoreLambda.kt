/*
 * Emits a call to Scoreboard.resetPlayerScore, consuming a Scoreboard, holder name and Objective
 * already on the operand stack and leaving nothing behind.
 */
package dev.solrarix.minecraftfunctioncompiler

class ResetScoreLambda(private val cw: CodeWriter): (GeneratorCommandContext) -> Unit {
    override fun invoke(context: GeneratorCommandContext) {
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "resetPlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)V")
    }
}
