package dev.solrarix.minecraftfunctioncompiler.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * One table of game data mirrored for the compiler. It is filled between reset and freeze; after freeze
 * it only answers lookups.
 */
public final class DataRegistry<K, V> {

    private final String name;
    private final Map<K, V> values = new HashMap<>();
    private volatile boolean frozen;

    public DataRegistry(String name) {
        this.name = name;
    }

    public synchronized void reset() {
        values.clear();
        frozen = false;
    }

    public synchronized void set(K key, V value) {
        if(frozen)
            throw new IllegalStateException("Registry " + name + " is frozen");
        values.put(key, value);
    }

    public synchronized void freeze() {
        frozen = true;
    }

    public synchronized V get(K key) {
        return values.get(key);
    }

    public V getOrThrow(K key) {
        V value = get(key);
        if(value == null)
            throw new NoSuchElementException("No " + key + " in registry " + name);
        return value;
    }

}
