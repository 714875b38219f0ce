/*
 * Registers ASM bytecode emitters for scope, limiter and result-storage instructions. SCOPE and
 * LIMITER record an end label under their scope id in newScopes, emit the nested body with run(),
 * then place that label, so EXIT_SCOPE and CHECK_LIMIT inside the body can jump there.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.impl

import dev.solrarix.minecraftfunctioncompiler.emitter.EmitControlFlow
import dev.solrarix.minecraftfunctioncompiler.emitter.registerEmitterInstruction
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

fun registerBaseInstructionEmitters() {

	registerEmitterInstruction(InstructionTypes.IF_NOT_NULL) {
		load("local")
		val finished = codeWriter.executeIf(Opcodes.IFNONNULL)
		run()
		finished()
	}

	registerEmitterInstruction(InstructionTypes.SCOPE) {
		val end = Label()
		// Both labels of the EmitControlFlow are end, so any jump recorded for this scope lands
		// just after the body.
		newScopes.put(scopeId("scope"), EmitControlFlow(end, end))
		run()
		codeWriter.methodVisitor.visitLabel(end)
	}

	registerEmitterInstruction(InstructionTypes.EXIT_SCOPE) {
		codeWriter.methodVisitor.visitJumpInsn(Opcodes.GOTO, newScopes.get(scopeId("scope"))!!.breakLabel)
	}

	registerEmitterInstruction(InstructionTypes.LIMITER) {
		// The limit is pushed first so storeCreate takes it as the counter's start; with limit 3,
		// the third CHECK_LIMIT brings it to 0 and exits.
		codeWriter.writeInt((instruction.get("limit") as Number).toInt())
		val storage = codeWriter.generateUniqueLocal("\$LimitRemaining")
		val finished = storeCreate("scope", storage, Int::class.javaPrimitiveType!!)
		val end = Label()
		newScopes.put(scopeId("scope"), EmitControlFlow(end, end))
		run()
		finished()
		codeWriter.methodVisitor.visitLabel(end)
	}

	registerEmitterInstruction(InstructionTypes.CHECK_LIMIT) {
		val scopeId = scopeId("scope")
		// Decrement the remaining counter and leave the scope once it reaches zero
		codeWriter.methodVisitor.visitIincInsn(codeWriter.getLocalIndex(newTransforms.get(scopeId)!!), -1)
		load("scope")
		codeWriter.methodVisitor.visitJumpInsn(Opcodes.IFEQ, newScopes.get(scopeId)!!.breakLabel)
	}

	registerEmitterInstruction(InstructionTypes.CREATE_RESULT_STORAGE) {
		// The total starts at 0; ADD_RESULT_STORAGE adds each value and SET_RESULT_STORAGE
		// replaces it.
		codeWriter.writeInt(0)
		runStored("storage", "\$ResultStorage", Int::class.javaPrimitiveType!!)
	}

	registerEmitterInstruction(InstructionTypes.ADD_RESULT_STORAGE) {
		load("storage")
		load("value")
		codeWriter.methodVisitor.visitInsn(Opcodes.IADD)
		save("storage")
	}

	registerEmitterInstruction(InstructionTypes.SET_RESULT_STORAGE) {
		load("value")
		save("storage")
	}
}
