/*
 * Emits target score = floorMod(target score, divisor), where the divisor is the int local named
 * by uidLocal.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

internal class ModuloAssign(
    private val uidLocal: String, private val cw: CodeWriter,
    private val skip: Label, private val targetLocal: String
) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        writer.loadLocal(uidLocal)
        // A zero divisor skips the rest of the operation
        cw.methodVisitor.visitJumpInsn(Opcodes.IFEQ, skip)
        cw.loadLocal(targetLocal)
        cw.loadLocal(targetLocal)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        writer.loadLocal(uidLocal)
        // floorMod takes the divisor's sign, so a target of -7 and a divisor of 3 gives 2, not -1.
        cw.callFunction("java/lang/Math", "floorMod", "(II)I")
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
