/*
 * Pairs a location with a loop id as instruction operands.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationLoop(val local: LocationData<*>, val loopId: Int): InstructionData
