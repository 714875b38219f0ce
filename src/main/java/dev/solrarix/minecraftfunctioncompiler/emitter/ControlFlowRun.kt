/*
 * Holds a loop's continue and break labels and emits jumps to them through the code writer's
 * method visitor. The Int overloads take a JVM conditional jump opcode, such as IFEQ, instead of
 * GOTO.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

data class ControlFlowRun(val codeWriter: ICodeWriter, val continueJump: Label, val breakJump: Label) {

    fun cont() {
        codeWriter.methodVisitor.visitJumpInsn(Opcodes.GOTO, continueJump)
    }

    fun cont(condition: Int) {
        codeWriter.methodVisitor.visitJumpInsn(condition, continueJump)
    }

    fun brk() {
        codeWriter.methodVisitor.visitJumpInsn(Opcodes.GOTO, breakJump)
    }

    fun brk(condition: Int) {
        codeWriter.methodVisitor.visitJumpInsn(condition, breakJump)
    }

}
