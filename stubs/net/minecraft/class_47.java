// Stand-in for Minecraft 1.21.4's LootContext (host API, written from this project's callers).
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * What a predicate is tested against: the loot params, and the elements being evaluated (so a
 * predicate that refers back to itself is caught).
 */
public class class_47 {

    private final class_8567 params;
    private final Set<class_8487> visitedElements = new HashSet<>();

    private class_47(class_8567 params) {
        this.params = params;
    }

    public <T> T getParameter(class_169<T> param) {
        return params.getParameter(param);
    }

    public static class_8487 method_51187(class_5341 condition) {
        return new class_8487(condition);
    }

    /**
     * Answers false when the element is already being evaluated.
     */
    public boolean method_298(class_8487 element) {
        return visitedElements.add(element);
    }

    public record class_8487(Object element) {
    }

    public static class class_48 {

        private final class_8567 params;

        public class_48(class_8567 params) {
            this.params = params;
        }

        public class_47 method_309(Optional<class_2960> randomSequence) {
            return new class_47(params);
        }

    }

}
