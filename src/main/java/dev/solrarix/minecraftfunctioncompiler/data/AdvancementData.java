/*
 * Holds an advancement's location, its parent's location and its criterion names.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

import java.util.List;

public record AdvancementData(DataLocation location, DataLocation parent, List<String> criteria) {
}
