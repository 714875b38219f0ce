/*
 * Emits bytecode that adds the command's "name" tag to the entity that the getter pushes, by
 * calling Entity.addTag.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

internal class AddTagEmitter(private val cw: CodeWriter, private val command: Command) : ((() -> Unit) -> Unit) {
    override fun invoke(getter: () -> Unit) {
        getter()
        cw.writeString(command.get("name"))
        cw.callMethod("net/minecraft/world/entity/Entity", "addTag", "(Ljava/lang/String;)Z")
        // Discards addTag's boolean result.
        cw.methodVisitor.visitInsn(Opcodes.POP)
    }
}
