/*
 * Entity type location with a flag for whether it can be summoned.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record EntityData(DataLocation location, boolean summonable) {}
