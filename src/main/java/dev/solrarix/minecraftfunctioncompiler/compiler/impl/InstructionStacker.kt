package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

// Nests each stacked instruction inside the previously stacked one.
internal class InstructionStacker(val base: Instruction, var current: Instruction = base) {
    /**
     * Attach to the old current before moving current down, or nesting breaks.
     */
    fun stackInstruction(instruction: Instruction) {
        current.with(instruction)
        current = instruction
    }
}
