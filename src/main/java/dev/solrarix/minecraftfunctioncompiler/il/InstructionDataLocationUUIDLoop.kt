/*
 * Bundles a location, a UUID value and a loop id as instruction data.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import java.util.UUID

/**
 * As a data class, equality and hashing compare all three fields.
 */
data class InstructionDataLocationUUIDLoop(val local: LocationData<*>, val value: UUID, val loopId: Int) : InstructionData
