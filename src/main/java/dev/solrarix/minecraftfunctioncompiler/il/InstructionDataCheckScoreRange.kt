/*
 * Payload holding one score location, an IntRangeArgument and a negate flag, all read-only.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument

data class InstructionDataCheckScoreRange(val score: LocationData<*>, val range: IntRangeArgument, val negate: Boolean): InstructionData
