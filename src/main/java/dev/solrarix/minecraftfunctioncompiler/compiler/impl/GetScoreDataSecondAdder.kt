/*
 * Appends each instruction passed in to the list it was built with, keeping call order.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.il.Instruction

private class GetScoreDataSecondAdder(val list: MutableList<Instruction>): (Instruction) -> Unit {
    override fun invoke(instruction: Instruction) {list.add(instruction)}
}
