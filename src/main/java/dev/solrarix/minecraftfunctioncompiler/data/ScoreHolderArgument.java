/*
 * Score holder that takes one of three forms: every holder, a macro-templated name, or a selector.
 * Each of the three static factories sets one form, leaves the other two unset and starts with
 * single false. selectSingle makes a copy of any form with the single flag set.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;

public record ScoreHolderArgument(boolean all, MacroTemplate<String> name, SelectorArgument selector, boolean single) {

    public static ScoreHolderArgument selectAll() {
        return new ScoreHolderArgument(true, null, null, false);
    }

    public static ScoreHolderArgument selectNamed(MacroTemplate<String> name) {
        return new ScoreHolderArgument(false, name, null, false);
    }

    public static ScoreHolderArgument selectSelector(SelectorArgument selector) {
        return new ScoreHolderArgument(false, null, selector, false);
    }

    /**
     * Copies all, name and selector unchanged and only turns single on.
     */
    public ScoreHolderArgument selectSingle() {
        return new ScoreHolderArgument(all, name, selector, true);
    }

}
