/*
 * Runs a compilation block inside a new result-storage instruction. The block gets a ResultStorage
 * that holds one fresh location, either as the result slot or as the success slot, never both. The
 * block runs in a copied context whose instructions go under the storage instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

fun CompilationContext.withResultStorage(requireResult: Boolean = false, requireSuccess: Boolean = false,
                                         exec: CompilationContext.(resultStorage: ResultStorage) -> Unit) {
    // Exactly one flag must be true; both false or both true throws.
    if(requireResult == requireSuccess) throw UnsupportedOperationException("calling withResultStorage() with requireResult == requireSuccess is not supported")
    // The slot is the current highestLocal, and the copied context raises it by one, so nested
    // code cannot claim the same slot.
    val loc = LocationData(highestLocal)
    val res = if(requireResult) ResultStorage(loc, null) else ResultStorage(null, loc)
    val instr = Instructions.createResultStorage(loc)
    this.addInstruction(instr)
    // Nested instructions are collected as children of the result storage instruction
    exec(copy(highestLocal = highestLocal + 1, addInstruction = instr.children::add), res)
}
