/*
 * Marker interface with no members; each data class here implements it.
 */
package dev.solrarix.minecraftfunctioncompiler.il

interface InstructionData {
}
