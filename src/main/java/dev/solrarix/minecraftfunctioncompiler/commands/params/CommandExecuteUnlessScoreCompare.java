/*
 * Holds a target score, comparison operation, source score and nested command, the same shape as
 * the if form, told apart only by record type.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCompareOperation;

public record CommandExecuteUnlessScoreCompare(ScoreAccessorArgument target, ScoreboardCompareOperation comparison, ScoreAccessorArgument source, CommandParams command) implements CommandParams {}
