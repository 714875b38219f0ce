/*
 * Flags from a scope walk: direct break, indirect use, and the last-element flag passed in.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

internal data class ScopeUsageInfo(
    val usedBreak: Boolean,
    val usedIndirect: Boolean,
    val last: Boolean
)
