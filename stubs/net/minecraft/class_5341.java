// Stand-in for Minecraft 1.21.4's LootItemCondition (host API, written from this project's callers).
package net.minecraft;

import java.util.function.Predicate;

/**
 * A datapack predicate, tested against a loot context.
 */
@FunctionalInterface
public interface class_5341 extends Predicate<class_47> {
}
