/*
 * Rewrites an instruction tree by moving some single children above their parent. An instruction
 * with exactly one child trades places with it when that child is GET_CURRENT_ENTITY, or is
 * IF_NOT_NULL on a local other than the parent's destination. The list overload concatenates the
 * per-instruction results. The single-instruction overload does the swap and recurses into the
 * grandchildren. Data maps are reused; only children lists are rebuilt.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.optimizer.Optimization

object LocalInvariantCodeHoistingOptimization: Optimization {
    override fun optimize(instructions: List<dev.solrarix.minecraftfunctioncompiler.il.Instruction>): List<dev.solrarix.minecraftfunctioncompiler.il.Instruction> {
        return runOptimizations(instructions)
    }

    private fun runOptimizations(instructions: List<dev.solrarix.minecraftfunctioncompiler.il.Instruction>): List<dev.solrarix.minecraftfunctioncompiler.il.Instruction> {
        val results = mutableListOf<dev.solrarix.minecraftfunctioncompiler.il.Instruction>()
        for (it in instructions) {
            val optimizationResults = runOptimizations(it)
            results.addAll(optimizationResults)
        }
        return results
    }

    private fun runOptimizations(instruction: dev.solrarix.minecraftfunctioncompiler.il.Instruction): List<dev.solrarix.minecraftfunctioncompiler.il.Instruction> {
        // Swaps an instruction with its single child, moving the child outward
        return if(checkSwap(instruction)) {
            val instruction2 = instruction.children[0]
            // For example, A{B{C,D}} becomes B{A{C',D'}}, where the primes mark the optimized
            // grandchildren. The moved-down A is not checked again within this call.
            val newInstruction = dev.solrarix.minecraftfunctioncompiler.il.Instruction(instruction.type, instruction.data, runOptimizations(instruction2.children).toMutableList())
            listOf(dev.solrarix.minecraftfunctioncompiler.il.Instruction(instruction2.type, instruction2.data, mutableListOf(newInstruction)))
        }else{
            listOf(dev.solrarix.minecraftfunctioncompiler.il.Instruction(instruction.type, instruction.data, runOptimizations(instruction.children).toMutableList()))
        }
    }

    private fun checkSwap(instruction: dev.solrarix.minecraftfunctioncompiler.il.Instruction): Boolean {
        // Only instructions with exactly one child can be swapped.
        if(instruction.children.size != 1) return false
        val child = instruction.children[0]
        if(child.type == InstructionTypes.GET_CURRENT_ENTITY) {
            return true
        }
        // If the parent writes no destination this compares against null, so any IF_NOT_NULL child
        // whose local is not null is swapped.
        if(child.type == InstructionTypes.IF_NOT_NULL && child["local"] != getVariableDefinition(instruction)) {
            return true
        }
        return false
    }

    private fun getVariableDefinition(instruction: dev.solrarix.minecraftfunctioncompiler.il.Instruction): LocationData? {
        // Returns the first destination entry in the map's iteration order.
        for (it in instruction.data.entries) {
            if(it.value is LocationData && (it.value as LocationData).isDestination) {
                return it.value as LocationData
            }
        }
        return null
    }
}
