/*
 * Carries a location, a string and a reassignable loop id as instruction operands.
 */
package dev.solrarix.minecraftfunctioncompiler.il

/**
 * loopId feeds the generated equals and hashCode, so reassigning it changes equality.
 */
data class InstructionDataLocationStringLoop(val local: LocationData<*>, val value: String, var loopId: Int): InstructionData
