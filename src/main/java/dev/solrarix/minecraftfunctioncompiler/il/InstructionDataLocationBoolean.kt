/*
 * Payload pairing one read-only location with a boolean value, compared by value.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationBoolean(val local: LocationData<*>, val value: Boolean): InstructionData
