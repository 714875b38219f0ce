/*
 * A three-argument functional interface that returns nothing, usable as a lambda target.
 */
package dev.solrarix.minecraftfunctioncompiler.util;

@FunctionalInterface
public interface TriConsumer<T, U, V> {
    void accept(T t, U u, V v);
}
