// Stand-in for Minecraft 1.21.4's LootContextParam (host API, written from this project's callers).
package net.minecraft;

/**
 * The name of one value a loot context may carry.
 */
public record class_169<T>(class_2960 name) {
}
