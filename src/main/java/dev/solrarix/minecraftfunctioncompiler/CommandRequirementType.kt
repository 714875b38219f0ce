/*
 * Enumerates the kinds of requirement a CommandRequirement can carry.
 */
package dev.solrarix.minecraftfunctioncompiler

enum class CommandRequirementType {
	OBJECTIVE_EXISTS,
	OBJECTIVE_NOT_LOCKED,
	ENTITY_SELF_EXISTS
}
