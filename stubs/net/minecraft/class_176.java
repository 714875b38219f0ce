// Stand-in for Minecraft 1.21.4's LootContextParamSet (host API, written from this project's callers).
package net.minecraft;

import java.util.Set;

/**
 * The values a kind of loot context must carry.
 */
public record class_176(Set<class_169<?>> required) {
}
