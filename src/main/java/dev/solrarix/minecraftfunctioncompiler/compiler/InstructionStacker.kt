/*
 * Links a chain of instructions: each stacked instruction is attached to the current tail and then
 * becomes the new tail.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

internal class InstructionStacker(val base: Instruction, var current: Instruction = base) {

    fun stackInstruction(instruction: Instruction) {
        current.with(instruction)
        current = instruction
    }

}
