// Stand-in for Minecraft 1.21.4's HolderLookup (host API, written from this project's callers).
package net.minecraft;

public interface class_7225<T> {

    /**
     * Access to the registries when saving data; only a parameter type here.
     */
    interface class_7874 {
    }

}
