/*
 * Declares an empty subtype of NbtTag, so each NbtCompound is an NbtTag.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface NbtCompound extends NbtTag {}
