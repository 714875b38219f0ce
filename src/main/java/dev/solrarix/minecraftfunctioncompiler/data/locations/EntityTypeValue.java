/*
 * Declares an empty interface that imposes nothing on classes that implement it.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface EntityTypeValue {}
