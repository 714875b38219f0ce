/*
 * Payload holding three read-only locations, local, local2 and local3, compared by value.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationLocationLocation(val local: LocationData<*>, val local2: LocationData<*>, val local3: LocationData<*>): InstructionData
