/*
 * Merge state for a group of commands, keeping requirement priorities as both a map and a list.
 */
package dev.solrarix.minecraftfunctioncompiler

data class CommandMergeBlockData(val commands: List<CommandMergeData>, var requirementPriorities: MutableMap<CommandRequirement, Int> = LinkedHashMap(), var requirementPrioritiesList: List<CommandRequirement> = listOf()) {
}
