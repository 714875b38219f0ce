/*
 * Emits a branch that picks the nested code by whether the entity is an instance of any listed
 * entity type. Each type gets its own instanceof test that jumps to one shared label on a match,
 * so the list acts as an OR.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.mapEntityTypeClass
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

internal object EntityTypeCheckEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        val label = Label()
        // With an empty list no jump is emitted, so the body never runs when not negated and
        // always runs when negated.
        for(res in context.instruction["types"] as List<DataLocation>) {
            context.load("entity")
            // Internal name taken from the descriptor "Lpkg/Name;"
            context.codeWriter.methodVisitor.visitTypeInsn(Opcodes.INSTANCEOF, mapEntityTypeClass(res)?.descriptorString()?.let { it.substring(1, it.length-1) })
            context.codeWriter.methodVisitor.visitJumpInsn(Opcodes.IFNE, label)
        }
        // Not negated: falling through every test means no match, so GOTO skips the body placed at
        // the match label.
        if(!(context.instruction["negated"] as Boolean)) {
            val label2 = Label()
            context.codeWriter.methodVisitor.visitJumpInsn(Opcodes.GOTO, label2)
            context.codeWriter.methodVisitor.visitLabel(label)
            context.run()
            context.codeWriter.methodVisitor.visitLabel(label2)
        }
        else {
            // Negated: the body runs on fall-through, and any match jumps past it to the label.
            context.run()
            context.codeWriter.methodVisitor.visitLabel(label)
        }
    }
}
