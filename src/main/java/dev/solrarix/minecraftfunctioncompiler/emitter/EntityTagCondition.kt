/*
 * Emits bytecode that runs the nested instructions only when the entity's tag set contains the
 * instruction's tag, or, when negated, only when it does not.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes.IFEQ
import org.objectweb.asm.Opcodes.IFNE

object EntityTagCondition: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("entity")
		context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTags)
		context.codeWriter.writeString(context.instruction["tag"] as String)
		context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Set_contains)
		val label = Label()
		// Set.contains leaves 0 or 1 on the stack; IFEQ skips the body when it is 0, and IFNE
		// skips it when it is 1.
		context.codeWriter.methodVisitor.visitJumpInsn(if(context.instruction["negated"] as Boolean) IFNE else IFEQ, label)
		context.run()
		context.codeWriter.methodVisitor.visitLabel(label)
	}

}
