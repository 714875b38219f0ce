/*
 * Editable block of nested command nodes; toCommandLike converts each child recursively and builds
 * an immutable CommandBlock carrying the same requirements.
 */
package dev.solrarix.minecraftfunctioncompiler

data class MutableCommandBlock(val commands: MutableList<MutableCommandLike> = ArrayList(), val requirements: List<CommandRequirement> = listOf()): MutableCommandLike {
	override fun toCommandLike(): CommandLike {
		return CommandBlock(commands.map { it.toCommandLike() }, requirements)
	}
}
