/*
 * Carries two locations and an integer as one instruction's operands.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationLocationInt(val local: LocationData<*>, val local2: LocationData<*>, val value: Int) : InstructionData
