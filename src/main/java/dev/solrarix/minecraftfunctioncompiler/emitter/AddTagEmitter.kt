/*
 * Emits a call that adds a fixed tag string to the loaded entity.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Opcodes

object AddTagEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeString(context.instruction["tag"] as String)
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_addTag)
        // Discards the value the mapped call leaves on the stack.
        context.codeWriter.methodVisitor.visitInsn(Opcodes.POP)
    }

}
