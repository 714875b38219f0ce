/*
 * Carries a single Int loopId as instruction data, so two instances are equal exactly when their
 * ids match.
 */
package dev.solrarix.minecraftfunctioncompiler.il

data class InstructionDataLoop(val loopId: Int): InstructionData
