package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

/**
 * The times are in ticks.
 */
public record CommandTitleTimes(SelectorArgument players, int fadeIn, int stay, int fadeOut) implements CommandParams {}
