/*
 * Defines the kinds of step an NbtPath can contain: an integer index, an index matched by a
 * compound, a named key and a compound check.
 */
package dev.solrarix.minecraftfunctioncompiler.data.nbt;

public interface NbtPathPart {

    record ArrayIndexInteger(int index) implements NbtPathPart {}
    record ArrayIndexCompound(NbtValue.Compound nbt) implements NbtPathPart {}
    record Named(String name) implements NbtPathPart {}
    record CompoundCheck(NbtValue.Compound nbt) implements NbtPathPart {}

}
