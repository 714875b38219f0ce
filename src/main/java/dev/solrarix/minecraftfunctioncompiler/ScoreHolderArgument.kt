/*
 * Describes a score holder by an all flag, an optional name or an optional selector.
 */
package dev.solrarix.minecraftfunctioncompiler

data class ScoreHolderArgument(
    val all: Boolean,
    val name: String?,
    val selector: SelectorArgument?
)
