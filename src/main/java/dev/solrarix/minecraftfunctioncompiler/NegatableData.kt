/*
 * Pairs a value with a flag marking whether it is negated.
 */
package dev.solrarix.minecraftfunctioncompiler

data class NegatableData<T>(val data: T, val negated: Boolean)
