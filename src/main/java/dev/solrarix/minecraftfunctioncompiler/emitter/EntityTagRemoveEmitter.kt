/*
 * Emits code that removes the instruction's tag string from the entity and throws away what that
 * call returns.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Opcodes

internal object EntityTagRemoveEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeString(context.instruction["tag"] as String)
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_removeTag)
        // Drops the single-slot value left by entity_removeTag, so the operand stack ends as it
        // began.
        context.codeWriter.methodVisitor.visitInsn(Opcodes.POP)
    }
}
