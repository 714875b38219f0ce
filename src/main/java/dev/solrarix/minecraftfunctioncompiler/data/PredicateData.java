/*
 * Wraps the location of a predicate.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record PredicateData(DataLocation location) {}
