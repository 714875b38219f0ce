/*
 * Pairs a command and its requirements with a mutable number per requirement and a split flag.
 */
package dev.solrarix.minecraftfunctioncompiler

data class CommandMergeData(val command: Command, val requirements: List<CommandRequirement>, var requirementInfo: MutableMap<CommandRequirement, Int> = LinkedHashMap(), var split: Boolean = false) {
}
