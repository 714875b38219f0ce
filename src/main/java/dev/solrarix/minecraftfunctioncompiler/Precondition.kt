/*
 * Pairs a precondition kind with its parameters, keyed by string names.
 */
package dev.solrarix.minecraftfunctioncompiler

data class Precondition(val type: PreconditionType, val data: Map<String, Any>)
