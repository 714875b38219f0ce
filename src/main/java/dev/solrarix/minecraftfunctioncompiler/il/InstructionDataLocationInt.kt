/*
 * Payload pairing one read-only location with an int value, compared by value.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationInt(val local: LocationData<*>, val value: Int): InstructionData
