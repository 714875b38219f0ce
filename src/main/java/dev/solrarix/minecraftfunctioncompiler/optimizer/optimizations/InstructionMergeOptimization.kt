/*
 * Collapses neighbouring score updates into single instructions. One index walks the list: each
 * run of ADD_SCORE on one score becomes a single add, each run of SET_SCORE a single set. Other
 * instructions are copied with their child lists processed the same way.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.optimizer.Optimization

object InstructionMergeOptimization: Optimization {
	override fun optimize(instructions: List<Instruction>): List<Instruction> {
		return runOptimizations(instructions)
	}

	// Merges runs of consecutive add/set score instructions on the same score into one, recursing into children of other instructions
	private fun runOptimizations(instructions: List<Instruction>): List<Instruction> {
		var index = 0
		val results = arrayListOf<Instruction>()
		while(index < instructions.size) {
			val compareBase = instructions[index++]
			if(compareBase.type == InstructionType.ADD_SCORE) {
				val score = compareBase["score"] as LocationData
				var value = (compareBase["value"] as Number).toInt()
				while(index < instructions.size) {
					val compare = instructions[index]
					// A different type or score ends the run, so an add never merges across a set.
					// A lone instruction is still rebuilt.
					if(compareBase.type != compare.type || score != compare["score"]) break
					// Example: add 3, add 4, add -2 on one score yields add 5.
					value += (compare["value"] as Number).toInt()
					index++
				}
				results.add(Instructions.addScore(score, value))
			}else if(compareBase.type == InstructionType.SET_SCORE) {
				val score = compareBase["score"] as LocationData
				var value = (compareBase["value"] as Number).toInt()
				while(index < instructions.size) {
					val compare = instructions[index]
					if(compareBase.type != compare.type || score != compare["score"]) break
					// Only the last value survives, so set 1 then set 7 yields set 7.
					value = (compare["value"] as Number).toInt()
					index++
				}
				results.add(Instructions.setScore(score, value))
			}else {
				// Each child list is merged on its own, so no run spans a child boundary.
				results.add(compareBase.copy(children = runOptimizations(compareBase.children).toMutableList()))
			}
		}
		return results
	}
}
