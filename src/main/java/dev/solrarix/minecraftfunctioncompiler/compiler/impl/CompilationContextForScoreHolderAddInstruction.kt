/*
 * Appends each instruction to the given list in call order, acting as the addInstruction hook for
 * code nested under a scoreboard-name instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

internal class CompilationContextForScoreHolderAddInstruction(private val receiver: MutableList<Instruction>) : (Instruction) -> Unit {
    override fun invoke(p1: Instruction) {
        receiver.add(p1)
    }
}
