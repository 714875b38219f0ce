/*
 * Emits bytecode that loads the entity local, takes the size of its tag set, and jumps over the
 * context.run() body depending on that size.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

internal object EntityHasTagsEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTags)
        context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Set_size)
        val label = Label()
        // When not negated the jump is IFEQ, so a size of 0 skips the body. When negated it is
        // IFNE, so a size of 3 skips it.
        context.codeWriter.methodVisitor.visitJumpInsn(if(!(context.instruction.get("negated") as Boolean)) Opcodes.IFEQ else Opcodes.IFNE, label)
        context.run()
        context.codeWriter.methodVisitor.visitLabel(label)
    }
}
