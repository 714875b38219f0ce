/*
 * Common interface for editable command nodes, each convertible into a CommandLike.
 */
package dev.solrarix.minecraftfunctioncompiler

interface MutableCommandLike {
	fun toCommandLike(): CommandLike
}
