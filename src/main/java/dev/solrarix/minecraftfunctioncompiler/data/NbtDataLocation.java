/*
 * Marks the three NBT sources: a block at a position, the entities a selector matches, or a
 * storage identified by location.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public interface NbtDataLocation {

    public record Block(WorldCoordinates position) implements NbtDataLocation {
    }

    public record Entity(SelectorArgument selector) implements NbtDataLocation {
    }

    public record Storage(DataLocation storage) implements NbtDataLocation {
    }

}
