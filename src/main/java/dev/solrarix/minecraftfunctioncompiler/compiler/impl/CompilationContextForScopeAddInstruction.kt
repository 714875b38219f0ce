/*
 * Appends each instruction to the given list in call order, acting as the addInstruction hook for
 * code nested inside a scope instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

internal class CompilationContextForScopeAddInstruction(private val receiver: MutableList<Instruction>) : (Instruction) -> Unit {
    override fun invoke(p1: Instruction) {
        receiver.add(p1)
    }
}
