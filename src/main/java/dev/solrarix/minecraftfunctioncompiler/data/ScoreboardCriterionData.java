/*
 * A criterion name with a flag for whether it is read-only.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record ScoreboardCriterionData(String name, boolean readOnly) {}
