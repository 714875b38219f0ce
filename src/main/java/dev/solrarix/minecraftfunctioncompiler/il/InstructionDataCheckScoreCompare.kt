/*
 * Payload holding a target location, a source location and a ScoreboardCompareOperation, all
 * read-only, with value-based equality.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCompareOperation

data class InstructionDataCheckScoreCompare(val target: LocationData<*>, val source: LocationData<*>, val compareOperation: ScoreboardCompareOperation): InstructionData
