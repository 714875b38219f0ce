// Stand-in for Minecraft 1.21.4's Tag (NBT) (host API, written from this project's callers).
package net.minecraft;

/**
 * An NBT value. Each kind prints itself as SNBT through toString and compares by value.
 */
public interface class_2520 {

    class_2520 method_10707();

}
