/*
 * Holds the selector of players to message and the text component sent to each of them.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;

public record CommandTellraw(SelectorArgument players, Text text) implements CommandParams {}
