/*
 * Holds only the nested command that continues the execute chain.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;

public record CommandExecuteOnOrigin(CommandParams command) implements CommandParams {}
