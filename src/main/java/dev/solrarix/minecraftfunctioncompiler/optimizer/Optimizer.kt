/*
 * Drives optimization by running a fixed list of passes in order. The whole sequence repeats until
 * a full round leaves the list equal to the one that round started with, and the final list is
 * returned.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer

import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations.CommonSubexpressionEliminationOptimization
import dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations.DeadCodeEliminationOptimization
import dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations.ScopeInstructionMergeOptimization

/**
 * Within one round each pass gets the previous pass's output, so reordering this list can change
 * the results.
 */
val optimizations: List<Optimization> = listOf(
    DeadCodeEliminationOptimization,
    CommonSubexpressionEliminationOptimization,
    ScopeInstructionMergeOptimization,
)

// Runs every optimization repeatedly until the instruction list no longer changes
fun optimize(instructions: List<Instruction>): List<Instruction> {
    var newInstructions = instructions
    do {
        val previousInstructions = newInstructions
        for(it in optimizations) {
            newInstructions = it.optimize(newInstructions)
        }
    }while (newInstructions != previousInstructions)
    return newInstructions
}
