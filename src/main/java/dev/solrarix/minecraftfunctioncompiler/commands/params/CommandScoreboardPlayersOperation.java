/*
 * Holds the target score, the operation and the source score; the operation uses source as its
 * operand and stores the outcome in target.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardOperation;

public record CommandScoreboardPlayersOperation(ScoreAccessorArgument targets, ScoreboardOperation operation, ScoreAccessorArgument source) implements CommandParams {}
