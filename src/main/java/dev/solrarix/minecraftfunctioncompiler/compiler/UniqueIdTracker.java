package dev.solrarix.minecraftfunctioncompiler.compiler;

/**
 * Hands out ids 0, 1, 2... in order; one tracker per function, so ids are unique within it.
 */
public class UniqueIdTracker {
    private int nextId = 0;

    public int createId() {
        return nextId++;
    }
}
