/*
 * Wraps an ASM MethodVisitor for emitting method bodies. Locals are handled by name, constants get
 * default implementations that pick compact opcodes, and the loop and if helpers take lambdas that
 * emit their bodies. Several methods return a closing function, which the shown emitters call once
 * the local or block is finished.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes

interface ICodeWriter {
    val methodVisitor: MethodVisitor

    fun getLocalIndex(local: String): Int
    /**
     * Returns a closing function; the ForEach emitters call it only after all code using the local
     * has been emitted.
     */
    fun defineLocal(local: String, type: Class<*>): () -> Unit
    fun endLabels()
    fun writeLocalVariables()

    fun loadLocal(local: String)
    fun storeLocal(local: String)

    fun writeInt(value: Int) {
        // ICONST_0 + value also reaches ICONST_M1 for -1 because those opcodes are consecutive;
        // for example, 3 gives ICONST_3.
        if(value >= -1 && value <= 5) {
            methodVisitor.visitInsn(Opcodes.ICONST_0 + value)
        }
        else if(value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            methodVisitor.visitIntInsn(Opcodes.BIPUSH, value)
        }
        else if(value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            methodVisitor.visitIntInsn(Opcodes.SIPUSH, value)
        }
        else {
            methodVisitor.visitLdcInsn(value)
        }

    }

    /**
     * ASM emits LDC2_W for Long and Double constants.
     */
    fun writeLong(value: Long) {
        methodVisitor.visitLdcInsn(value)
    }

    fun writeFloat(value: Float) {
        methodVisitor.visitLdcInsn(value)
    }

    fun writeDouble(value: Double) {
        methodVisitor.visitLdcInsn(value)
    }

    fun writeString(value: String) {
        methodVisitor.visitLdcInsn(value)
    }

    fun writeNull() {
        methodVisitor.visitInsn(Opcodes.ACONST_NULL)
    }

    fun newObject(owner: Class<*>, vararg types: Class<*>): () -> Unit

    fun writeMapped(mappedData: MappedFieldData?, load: Boolean)
    fun writeMapped(mappedData: MappedFunctionData?)
    fun getDataField(name: String, type: Class<*>)
    fun setDataField(name: String, type: Class<*>)
    fun castType(type: Class<*>)
    fun getIfJumpOpcode(comparison: Int): Int
    fun executeIf(comparison: Int): () -> Unit
    fun createWhileLoop(condition: (Label) -> Unit, exec: (ControlFlowExecution) -> Unit)
    fun createIndexedLoop(exec: (indexVariable: String) -> Unit)
    fun createListForEachLoop(arrayLocal: String, type: Class<*>, exec: () -> Unit)
    fun createIteratorForEachLoop(iteratorLocal: String, type: Class<*>, autoLoad: Boolean = false, exec: (() -> Unit) -> Unit)
    fun createIterableForEachLoop(iterableLocal: String, type: Class<*>, autoLoad: Boolean = false, exec: (() -> Unit) -> Unit)
    fun generateUniqueLocal(local: String): String

    /**
     * Defines the local before storing so the name has an index, then pops the top of the stack
     * into it and hands back defineLocal's closer.
     */
    fun storeLocal(local: String, descriptor: Class<*>): () -> Unit {
        val end = defineLocal(local, descriptor)
        storeLocal(local)
        return end
    }
}
