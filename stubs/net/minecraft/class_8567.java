// Stand-in for Minecraft 1.21.4's LootParams (host API, written from this project's callers).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * The level and the named values a loot context is made from.
 */
public class class_8567 {

    private final class_3218 level;
    private final Map<class_169<?>, Object> params;

    private class_8567(class_3218 level, Map<class_169<?>, Object> params) {
        this.level = level;
        this.params = params;
    }

    @SuppressWarnings("unchecked")
    <T> T getParameter(class_169<T> param) {
        return (T) params.get(param);
    }

    public static class class_8568 {

        private final class_3218 level;
        private final Map<class_169<?>, Object> params = new HashMap<>();

        public class_8568(class_3218 level) {
            this.level = level;
        }

        public <T> class_8568 method_51874(class_169<T> param, T value) {
            params.put(param, value);
            return this;
        }

        /**
         * Refuses a set of values that lacks one the kind of context requires.
         */
        public class_8567 method_51875(class_176 paramSet) {
            for(class_169<?> required : paramSet.required()) {
                if(!params.containsKey(required))
                    throw new IllegalArgumentException("Missing required parameter " + required.name());
            }
            // A value may be null (a command predicate run with no entity), so no Map.copyOf.
            return new class_8567(level, new HashMap<>(params));
        }

    }

}
