// Stand-in for Minecraft 1.21.4's StatType (host API, written from this project's callers).
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A kind of statistic over the values of one registry (custom stats, killed entity types...).
 */
public class class_3448<T> {

    private final class_2378<T> registry;
    private final Map<T, class_3445<T>> stats = new IdentityHashMap<>();

    public class_3448(class_2378<T> registry) {
        this.registry = registry;
    }

    public class_2378<T> method_14959() {
        return registry;
    }

    class_3445<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new class_3445<>(this, v));
    }

}
