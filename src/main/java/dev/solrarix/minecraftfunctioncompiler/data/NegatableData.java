/*
 * Wraps any value with a flag telling whether its condition is negated.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record NegatableData<T>(T data, boolean negated) {
}
