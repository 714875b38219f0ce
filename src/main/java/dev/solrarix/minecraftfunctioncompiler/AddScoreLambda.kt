/*
 * Emits bytecode that adds the command's "score" value to a holder's score, expecting a
 * Scoreboard, holder name and Objective already on the operand stack.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

class AddScoreLambda(private val cw: CodeWriter, private val command: Command): (GeneratorCommandContext) -> Unit {
    override fun invoke(context: GeneratorCommandContext) {
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        // The copy of the Score stays below for setScore; a score of 5 plus 3 stores 8, and IADD
        // wraps on int overflow.
        cw.writeInstruction(Opcodes.DUP)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        cw.writeInt(command.get<Number>("score").toInt())
        cw.writeInstruction(Opcodes.IADD)
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
