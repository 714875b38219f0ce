/*
 * Declares the empty root interface extended by NbtCompound and NbtList here.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface NbtTag {}
