/*
 * Holds a score accessor rather than the plain score holders that the reset-all form takes.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;

public record CommandScoreboardPlayersResetObjective(ScoreAccessorArgument targets) implements CommandParams {}
