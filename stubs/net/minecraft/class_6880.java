// Stand-in for Minecraft 1.21.4's Holder (host API, written from this project's callers).
package net.minecraft;

public interface class_6880<T> {

    T comp_349();

    /**
     * The holder a registry keeps for each of its entries.
     */
    record Reference<T>(class_5321<T> key, T comp_349) implements class_6880<T> {
    }

}
