/*
 * Emits bytecode that subtracts the command's "score" from a holder's score, expecting a
 * Scoreboard, holder name and Objective already on the operand stack.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

class SubtractScoreLambda(private val cw: CodeWriter, private val command: Command): (GeneratorCommandContext) -> Unit {
    override fun invoke(context: GeneratorCommandContext) {
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.writeInstruction(Opcodes.DUP)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        cw.writeInt(command.get<Number>("score").toInt())
        // ISUB takes the current value minus the constant, so a score of 10 minus 4 stores 6;
        // overflow wraps as JVM int arithmetic does.
        cw.writeInstruction(Opcodes.ISUB)
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
