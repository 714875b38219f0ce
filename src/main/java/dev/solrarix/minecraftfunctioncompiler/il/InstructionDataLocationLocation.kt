/*
 * Payload holding two read-only locations, local and local2, compared by value.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationLocation(val local: LocationData<*>, val local2: LocationData<*>): InstructionData
