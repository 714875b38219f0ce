/*
 * Emits bytecode that removes the command's "name" tag from the entity that the getter pushes.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

internal class RemoveTagEmitter(private val cw: CodeWriter, private val command: Command) : ((() -> Unit) -> Unit) {
    override fun invoke(getter: () -> Unit) {
        getter()
        cw.writeString(command.get("name"))
        cw.callMethod("net/minecraft/world/entity/Entity", "removeTag", "(Ljava/lang/String;)Z")
        // Entity.removeTag returns a boolean, which is discarded here.
        cw.methodVisitor.visitInsn(Opcodes.POP)
    }
}
