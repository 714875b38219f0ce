/*
 * Bundles three maps: mapping and scoreboardNames go from ints to ints, and objectives goes from
 * strings to ints.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

internal data class CommonSubexpressionEliminationData (
    val mapping: Map<Int, Int>,
    val objectives: Map<String, Int>,
    val scoreboardNames: Map<Int, Int>
)
