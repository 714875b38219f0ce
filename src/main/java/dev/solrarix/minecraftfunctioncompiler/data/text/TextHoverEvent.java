package dev.solrarix.minecraftfunctioncompiler.data.text;

/**
 * The value's type follows the action: a SHOW_TEXT value is a Text.
 */
public record TextHoverEvent<T>(Action action, T value) {

    public enum Action {
        SHOW_TEXT,
        SHOW_ITEM,
        SHOW_ENTITY
    }

}
