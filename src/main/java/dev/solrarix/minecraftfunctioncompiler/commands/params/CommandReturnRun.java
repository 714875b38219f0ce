/*
 * Holds only the nested command that the return step runs.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;

public record CommandReturnRun(CommandParams command) implements CommandParams {}
