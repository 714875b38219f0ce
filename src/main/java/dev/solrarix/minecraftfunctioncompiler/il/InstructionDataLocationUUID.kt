/*
 * Pairs one LocationData operand with a UUID value as instruction data; equality compares both.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import java.util.UUID

data class InstructionDataLocationUUID(val local: LocationData<*>, val value: UUID): InstructionData
