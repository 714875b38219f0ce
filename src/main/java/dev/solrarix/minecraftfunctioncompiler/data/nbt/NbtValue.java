/*
 * Models NBT values as records under one interface: a literal for each numeric width and for
 * strings, a Compound mapping string keys to values, and four arrays. Array holds a List of any
 * NbtValue and is only an ArrayKind. ByteArray, IntegerArray and LongArray hold primitive arrays
 * and are also TypedArray, so a check for ArrayKind matches all four arrays.
 */
package dev.solrarix.minecraftfunctioncompiler.data.nbt;

import java.util.List;
import java.util.Map;

public interface NbtValue {

    /**
     * Arrays of any type
     */
    interface ArrayKind extends NbtValue {}

    /**
     * Arrays of a specific type
     */
    interface TypedArray extends NbtValue.ArrayKind {}

    record Array(List<NbtValue> values) implements NbtValue.ArrayKind {}
    /**
     * Record equals and hashCode compare array components by identity, so two ByteArray,
     * IntegerArray or LongArray values with equal contents are not equal.
     */
    record ByteArray(byte[] values) implements NbtValue.TypedArray {}
    record ByteLiteral(byte value) implements NbtValue {}
    record Compound(Map<String, NbtValue> values) implements NbtValue {}
    record DoubleLiteral(double value) implements NbtValue {}
    record FloatLiteral(float value) implements NbtValue {}
    record IntegerArray(int[] values) implements NbtValue.TypedArray {}
    record IntegerLiteral(int value) implements NbtValue {}
    record LongArray(long[] values) implements NbtValue.TypedArray {}
    record LongLiteral(long value) implements NbtValue {}
    record ShortLiteral(short value) implements NbtValue {}
    record StringLiteral(String value) implements NbtValue {}

}
