package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

/**
 * Appends each emitted instruction to the given list of child instructions.
 */
internal class AddChildInstruction(val children: MutableList<Instruction>) : (Instruction) -> Unit {
    /**
     * Appends in call order, so the children keep the order they were emitted in.
     */
    override fun invoke(instruction: Instruction) {
        children.add(instruction)
    }
}
