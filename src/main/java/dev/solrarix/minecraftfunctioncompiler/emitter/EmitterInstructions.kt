/*
 * Keeps one process-wide table from instruction type to emitter; registering a type again replaces
 * its emitter, and looking up an unregistered type throws IllegalStateException.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.il.InstructionType

private val instructionEmitters: MutableMap<InstructionType, EmitterContext.() -> Unit> = mutableMapOf()

fun registerEmitterInstruction(type: InstructionType, exec: EmitterContext.() -> Unit) {
	instructionEmitters[type] = exec
}

fun getInstructionEmitter(type: InstructionType) = instructionEmitters[type] ?: error("Instruction Emitter for $type not found!")
