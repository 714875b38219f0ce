package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.data.locations.Objective;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

/**
 * A resolved objective and score holder name: the two operands of a score lookup.
 */
public record ScoreAccessor(LocationData<Objective> objective, LocationData<String> scoreHolder) {
}
