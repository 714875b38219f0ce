// Stand-in for Minecraft 1.21.4's HoverEvent (host API, written from this project's callers).
package net.minecraft;

public final class class_2568 {

    private final class_5247<?> action;
    private final Object value;

    public <T> class_2568(class_5247<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2568 other && action == other.action && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return action.hashCode() * 31 + value.hashCode();
    }

    public static final class class_5247<T> {

        /**
         * Only show_text exists here; the game also has actions for showing an item or an entity.
         */
        public static final class_5247<class_2561> field_24342 = new class_5247<>("show_text");

        private final String name;

        private class_5247(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

    }

}
