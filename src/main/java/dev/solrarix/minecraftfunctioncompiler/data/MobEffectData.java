/*
 * Mob effect location with a flag for whether the effect is instant.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record MobEffectData(DataLocation location, boolean instant) {}
