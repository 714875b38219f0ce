/*
 * Holds target and source LocationData, a ScoreboardOperation and an Int exceptionLoopId as
 * instruction data; data-class equality covers all four.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardOperation

data class InstructionDataRunScoreOperation(val target: LocationData<*>, val source: LocationData<*>, val operation: ScoreboardOperation, val exceptionLoopId: Int): InstructionData
