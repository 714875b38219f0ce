/*
 * Holds only the score accessor whose value the get command reads.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;

public record CommandScoreboardPlayersGet(ScoreAccessorArgument targets) implements CommandParams {}
