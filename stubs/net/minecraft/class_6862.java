// Stand-in for Minecraft 1.21.4's TagKey (host API, written from this project's callers).
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 comp_327) {
}
