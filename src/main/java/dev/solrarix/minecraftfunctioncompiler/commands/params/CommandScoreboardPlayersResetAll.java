/*
 * Holds only score holders, not a score accessor, because this reset names no single objective.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;

public record CommandScoreboardPlayersResetAll(ScoreHolderArgument targets) implements CommandParams {}
