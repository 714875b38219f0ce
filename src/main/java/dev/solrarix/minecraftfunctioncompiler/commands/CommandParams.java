package dev.solrarix.minecraftfunctioncompiler.commands;

/**
 * A parsed command. Each record in commands.params is one command form; the compiler tells them
 * apart by type.
 */
public interface CommandParams {
}
