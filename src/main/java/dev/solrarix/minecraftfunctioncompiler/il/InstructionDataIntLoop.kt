/*
 * Payload holding a fixed int value and a loopId that can be reassigned.
 */
package dev.solrarix.minecraftfunctioncompiler.il

/**
 * loopId is a var, so changing it changes equals and hashCode, for example inside hash sets.
 */
data class InstructionDataIntLoop(val value: Int, var loopId: Int): InstructionData
