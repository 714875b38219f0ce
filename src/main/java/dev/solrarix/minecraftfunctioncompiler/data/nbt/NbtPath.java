/*
 * Holds an NBT path as an ordered list of NbtPathPart steps.
 */
package dev.solrarix.minecraftfunctioncompiler.data.nbt;

import java.util.List;

public record NbtPath(List<NbtPathPart> parts) {}
