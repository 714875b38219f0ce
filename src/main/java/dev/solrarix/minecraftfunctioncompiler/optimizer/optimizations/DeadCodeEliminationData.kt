/*
 * File-private pair of integer lists, knownNonNulls and unusedScopes.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

private data class DeadCodeEliminationData(
    val knownNonNulls: List<Int>,
    val unusedScopes: List<Int>
)
