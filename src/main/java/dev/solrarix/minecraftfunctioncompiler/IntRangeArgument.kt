/*
 * Holds an integer range argument in which either bound may be null.
 */
package dev.solrarix.minecraftfunctioncompiler

data class IntRangeArgument(
	val minimum: Int?,
	val maximum: Int?
)
