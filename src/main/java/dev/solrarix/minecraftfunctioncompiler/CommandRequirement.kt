/*
 * Pairs a requirement kind with arbitrary keyed data; equality compares both.
 */
package dev.solrarix.minecraftfunctioncompiler

data class CommandRequirement(val type: CommandRequirementType, val data: Map<String, Any>)
