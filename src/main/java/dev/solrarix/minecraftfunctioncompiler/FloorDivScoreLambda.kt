/*
 * Emits bytecode that floor-divides a Score held in local targetLocal by the int in local uidLocal
 * and stores the result, jumping to skip when that divisor is zero.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

class FloorDivScoreLambda(private val uidLocal: String, private val cw: CodeWriter, private val skip: Label, private val targetLocal: String): (CodeWriter) -> Unit {
    override fun invoke(storeLocal: CodeWriter) {
        storeLocal.loadLocal(uidLocal)
        // Leave the score untouched when the divisor is zero
        cw.methodVisitor.visitJumpInsn(Opcodes.IFEQ, skip)
        // The first Score is the receiver for setScore and the second for getScore, so both loads
        // are needed.
        cw.loadLocal(targetLocal)
        cw.loadLocal(targetLocal)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        storeLocal.loadLocal(uidLocal)
        // floorDiv rounds toward negative infinity: -7 divided by 2 gives -4, where plain int
        // division gives -3.
        cw.callFunction("java/lang/Math", "floorDiv", "(II)I")
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
