/*
 * Pairs one LocationData operand with a String value as instruction data; equality compares both.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLocationString(val local: LocationData<*>, val value: String): InstructionData
