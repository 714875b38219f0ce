// Stand-in for Minecraft 1.21.4's ResourceKey (host API, written from this project's callers).
package net.minecraft;

/**
 * An id within one registry; a registry's own key lives in the root registry "minecraft:root".
 */
public final class class_5321<T> {

    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 location) {
        return new class_5321<>(registryKey.location, location);
    }

    static <T> class_5321<class_2378<T>> createRegistryKey(class_2960 location) {
        return new class_5321<>(ROOT, location);
    }

    class_2960 registry() {
        return registry;
    }

    public class_2960 method_29177() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> other && registry.equals(other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }

}
