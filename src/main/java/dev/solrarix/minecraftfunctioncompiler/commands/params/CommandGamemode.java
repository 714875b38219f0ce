/*
 * Holds the game mode to set and the selector of targets; the mode comes first and the targets
 * second, as in the command.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandGamemode(Gamemode gamemode, SelectorArgument targets) implements CommandParams {}
