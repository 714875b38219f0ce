/*
 * Payload wrapping a single read-only location, compared by value as a data class.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocation(val local: LocationData<*>): InstructionData
