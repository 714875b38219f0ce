// Stand-in for Minecraft 1.21.4's ReloadableServerRegistries (host API, written from this project's callers).
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_9383 {

    /**
     * The registries a datapack reload fills (predicates and the like): entries by registry key,
     * then by id.
     */
    public static class class_9385 {

        private final Map<class_5321<?>, Map<class_2960, Object>> registries = new HashMap<>();

        public <T> void register(class_5321<? extends class_2378<T>> registry, class_2960 id, T value) {
            registries.computeIfAbsent(registry, key -> new LinkedHashMap<>()).put(id, value);
        }

        public Collection<class_2960> method_58290(class_5321<? extends class_2378<?>> registry) {
            return registries.getOrDefault(registry, Map.of()).keySet();
        }

        @SuppressWarnings("unchecked")
        public class_7871.class_7872 method_58294() {
            return new class_7871.class_7872() {
                @Override
                public <T> Optional<class_6880<T>> method_58561(class_5321<T> key) {
                    Object value = registries.getOrDefault(class_5321.createRegistryKey(key.registry()), Map.of()).get(key.method_29177());
                    return Optional.ofNullable(value).map(v -> new class_6880.Reference<>(key, (T) v));
                }
            };
        }

    }

}
