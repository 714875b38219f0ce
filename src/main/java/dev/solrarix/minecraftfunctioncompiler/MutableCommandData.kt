/*
 * Wraps a finished Command so it can sit among mutable nodes, returning it unchanged.
 */
package dev.solrarix.minecraftfunctioncompiler

data class MutableCommandData(val command: Command): MutableCommandLike {
	override fun toCommandLike(): CommandLike = command
}
