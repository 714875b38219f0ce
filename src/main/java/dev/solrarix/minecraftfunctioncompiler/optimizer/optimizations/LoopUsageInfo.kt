/*
 * Data class of three loop flags, compared and copied by value.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

internal data class LoopUsageInfo(val usedBreak: Boolean, val usedIndirect: Boolean, val last: Boolean)
