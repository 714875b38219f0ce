/*
 * Ends an execute chain by wrapping the command to run.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;

public record CommandExecuteRun(CommandParams command) implements CommandParams {}
