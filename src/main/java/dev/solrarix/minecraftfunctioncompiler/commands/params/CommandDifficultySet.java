/*
 * Immutable parameters holding a single Difficulty; records are equal when their difficulties are
 * equal.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.Difficulty;

public record CommandDifficultySet(Difficulty difficulty) implements CommandParams {}
