/*
 * Emits bytecode that overwrites a holder's score with the command's "score" as an int, consuming
 * a Scoreboard, holder name and Objective from the stack; no DUP is needed because the old value
 * is never read.
 */
package dev.solrarix.minecraftfunctioncompiler

class SetScoreLambda(private val cw: CodeWriter, private val command: Command): (GeneratorCommandContext) -> Unit {
    override fun invoke(context: GeneratorCommandContext) {
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.writeInt(command.get<Number>("score").toInt())
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
