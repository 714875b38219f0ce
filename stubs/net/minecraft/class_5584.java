// Stand-in for Minecraft 1.21.4's Visibility (entity sections) (host API, written from this project's callers).
package net.minecraft;

public enum class_5584 {
    HIDDEN(false),
    TRACKED(true),
    TICKING(true);

    private final boolean accessible;

    class_5584(boolean accessible) {
        this.accessible = accessible;
    }

    public boolean method_31885() {
        return accessible;
    }
}
