package dev.solrarix.minecraftfunctioncompiler.data.text;

import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;

import java.util.List;

/**
 * The composition of a chat component.
 * A chat component can only have a single content.
 */
public interface TextContent {

    /**
     * The two checks differ: selector text can be compilable yet never constant.
     */
    boolean isCompilationSupported();
    boolean isConstant();

    /**
     * The most basic text component consisting of text in a string format.
     * @param value The text to display
     */
    public record LiteralText(String value) implements TextContent {
        @Override public boolean isCompilationSupported() {
            return true;
        }
        @Override public boolean isConstant() {
            return true;
        }
    }

    /**
     * A translatable string that has data, such as entity names and coordinates, added to it.
     * @param key ID of string to translate, or otherwise the text that gets translated directly if no translated string is found
     * @param fallback Fallback string to use if the main ID is not found in the language file
     * @param args The contents that get inserted into the string, which can be normal chat components or floating-point numbers
     */
    public record TranslatableText(String key, String fallback, List<Object> args) implements TextContent {
        @Override public boolean isCompilationSupported() {
            // A Text argument must be constant as well as compilable; numbers and other non-Text
            // arguments pass unchecked.
            for(Object arg : args) if(arg instanceof Text value) {
                if(!value.isCompilationSupported() || !value.isConstant()) return false;
            }
            return true;
        }
        @Override public boolean isConstant() {
            // Only Text arguments can make this non-constant; other argument objects are treated
            // as fixed.
            for(Object arg : args) if(arg instanceof Text value) if(!value.isConstant()) return false;
            return true;
        }
    }

    /**
     * Represents the display name of an in-game key binding, based on the player's controls settings.
     * @param keybind The keybind to use.
     */
    public record KeybindText(String keybind) implements TextContent {
        @Override public boolean isCompilationSupported() {
            return true;
        }
        @Override public boolean isConstant() {
            return true;
        }
    }

    /**
     * Represents the score of a score holder.
     * @param scoreHolder The score holder whose score to display
     *
     * @param objective The objective whose score to display.
     */
    public record ScoreText(ScoreHolderArgument scoreHolder, String objective) implements TextContent {
        /**
         * Score contents are always rejected for compilation, whatever the holder or objective.
         */
        @Override public boolean isCompilationSupported() {
            return false;
        }
        /**
         * Always false, so text holding a score is never hardcoded as is.
         */
        @Override public boolean isConstant() {
            return false;
        }
    }

    /**
     * Represents the names of the entities selected by a selector, separated by the
     * {@code separator} chat component.
     * @param selector A selector to resolve into text
     * @param separator (optional; ", ") The text to insert between the names of multiple entities
     */
    public record SelectorText(SelectorArgument selector, Text separator) implements TextContent {

        /**
         * Gray (0xAAAAAA) ", " separator; the record itself never substitutes it when separator is
         * null.
         */
        public static final Text DEFAULT_SEPARATOR = new Text(List.of(),
                new TextStyle(0xAAAAAA, null, null, null, null,
                        null, null, null, null, null, null),
                new TextContent.LiteralText(", "));

        /**
         * A null separator counts as supported; a given separator need only be compilable, not
         * constant like translatable arguments.
         */
        @Override public boolean isCompilationSupported() {
            return separator == null || separator.isCompilationSupported();
        }
        /**
         * Always false, even with a constant separator, so selector text is never hardcoded.
         */
        @Override public boolean isConstant() {
            return false;
        }
    }

    /**
     * Represents a value inside an NBT source. The path is a path to a selected NBT node (tree) within this source.
     * @param path A path to a subcompound in the source nbt node
     * @param separator The text to insert between multiple selected values
     * @param source The location of the NBT data
     *
     */
    public record NbtText(NbtPath path, Text separator, NbtDataLocation source) implements TextContent {
        /**
         * NBT contents are always rejected for compilation, whatever the path, separator or
         * source.
         */
        @Override public boolean isCompilationSupported() {
            return false;
        }
        @Override public boolean isConstant() {
            return false;
        }
    }

}
