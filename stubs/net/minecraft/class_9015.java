// Stand-in for Minecraft 1.21.4's ScoreHolder (host API, written from this project's callers).
package net.minecraft;

@FunctionalInterface
public interface class_9015 {

    String method_5820();

    static class_9015 method_55422(String name) {
        return () -> name;
    }

}
