/*
 * Emits an exchange of the values of the Score objects held in sourceLocal and targetLocal,
 * reading both values before writing either.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

internal class SwapScores(
    private val cw: CodeWriter,
    private val sourceLocal: String,
    private val targetLocal: String
) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        cw.loadLocal(sourceLocal)
        cw.loadLocal(targetLocal)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        cw.loadLocal(sourceLocal)
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        cw.loadLocal(targetLocal)
        // Stack: source, targetValue, sourceValue, target -> reorder so target gets sourceValue first
        cw.methodVisitor.visitInsn(Opcodes.SWAP)
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
        // The second setScore writes the old target value into the source, so a target of 5 and a
        // source of 9 end as 9 and 5.
        cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
    }
}
