/*
 * Holds a score accessor, the integer range it must fall outside of, and the nested command the
 * execute chain continues with.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;

public record CommandExecuteUnlessScoreRange(ScoreAccessorArgument target, IntRangeArgument range, CommandParams command) implements CommandParams {}
