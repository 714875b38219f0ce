/*
 * Advancement filter for a selector: either whole completion, or a map from criterion names to the
 * completion state each needs.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

import java.util.Map;

public interface SelectorAdvancementCheck {

    public record AdvancementCompleted(boolean done) implements SelectorAdvancementCheck {}

    public record CriteriaCompleted(Map<String, Boolean> criteria) implements SelectorAdvancementCheck {}

}
