/*
 * Walks an instruction subtree to find how it leaves a given scope id. A direct break is an
 * EXIT_SCOPE for that scope. An indirect one is a CHECK_LIMIT for it, or a DIVIDE or MODULO whose
 * exceptionScope is that scope. Flags from all children are OR-ed together. A loop flag and a
 * last-element flag are passed down so that a final EXIT_SCOPE outside any loop is not counted.
 */
@file:JvmName("DeadCodeEliminationOptimizationKt")

package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardOperation

private fun getScopeUsed(instruction: dev.solrarix.minecraftfunctioncompiler.il.Instruction, inScopeId: Int, lastElement: Boolean = false, isInLoop: Boolean = false): ScopeUsageInfo {
    var usedBreak = false
    var usedIndirect = false
    // Once set by a LIMITER or a for-each or FOR_SCORE_HOLDERS instruction, this stays true for
    // every descendant.
    var wLoop = isInLoop
    when(instruction.type) {
        InstructionTypes.LIMITER -> wLoop = true
        InstructionTypes.FOR_EACH_ENTITY -> wLoop = true
        InstructionTypes.FOR_EACH_PLAYER -> wLoop = true
        InstructionTypes.FOR_SCORE_HOLDERS -> wLoop = true
        InstructionTypes.CHECK_LIMIT -> {
            val scope = (instruction["scope"] as ScopeData).id
            if(scope == inScopeId) {
                // The early return skips the children because both flags are already true.
                return ScopeUsageInfo(usedBreak = true, usedIndirect = true, lastElement)
            }
        }
        InstructionTypes.RUN_SCORE_OPERATION -> {
            val exceptionScope = (instruction["exceptionScope"] as ScopeData).id
            val operation = instruction["operation"] as ScoreboardOperation
            if(exceptionScope == inScopeId && (operation == ScoreboardOperation.DIVIDE || operation == ScoreboardOperation.MODULO)) {
                return ScopeUsageInfo(usedBreak = true, usedIndirect = true, lastElement)
            }
        }
        InstructionTypes.EXIT_SCOPE -> {
            val scope = (instruction["scope"] as ScopeData).id
            // For example, an exit that ends the walk outside any loop returns nothing here, since
            // it just falls out of the scope.
            if(scope == inScopeId && (!lastElement || wLoop)) {
                return ScopeUsageInfo(usedBreak = true, usedIndirect = false, lastElement)
            }
        }
    }
    for((index, instr) in instruction.children.withIndex()) {
        // A child keeps the last-element flag only if its parent had it and the child is the final
        // one, so among three children only index 2 inherits it.
        val info = getScopeUsed(instr, inScopeId, lastElement && (index == instruction.children.size - 1), wLoop)
        usedBreak = usedBreak or info.usedBreak
        usedIndirect = usedIndirect or info.usedIndirect
    }
    return ScopeUsageInfo(usedBreak, usedIndirect, lastElement)
}
