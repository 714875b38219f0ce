/*
 * Appends each received instruction to the given children list, and ForEntityScope uses it to
 * collect the entity block's body.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

internal class ForEntityChildAdder(val children: MutableList<Instruction>) : (Instruction) -> Unit {
    override fun invoke(instruction: Instruction) {
        children.add(instruction)
    }
}
