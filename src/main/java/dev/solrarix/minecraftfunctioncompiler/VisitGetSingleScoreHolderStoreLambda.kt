/*
 * Emits code that loads the ArrayList in uidLocal and pushes its size for an IFNE test.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

class VisitGetSingleScoreHolderStoreLambda(val cw: CodeWriter, val uidLocal: String, val run: (() -> Unit) -> Unit) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        cw.loadLocal(uidLocal)
        cw.callMethod("java/util/ArrayList", "size", "()I")
        // The size is tested first because get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException.
        cw.executeIf(Opcodes.IFNE, false, VisitGetSingleScoreHolderRunLambda(run, cw, uidLocal))
    }
}
