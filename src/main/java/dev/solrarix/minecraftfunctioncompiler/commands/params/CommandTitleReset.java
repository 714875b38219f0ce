/*
 * Holds only the selector of players whose title settings are reset.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandTitleReset(SelectorArgument players) implements CommandParams {}
