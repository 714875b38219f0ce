/*
 * Holds the score accessor to write and the new value, an integer wrapped in MacroTemplate rather
 * than a plain int.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;

public record CommandScoreboardPlayersSet(ScoreAccessorArgument targets, MacroTemplate<Integer> score) implements CommandParams {}
