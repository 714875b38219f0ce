package dev.solrarix.minecraftfunctioncompiler.commands.macros;

/**
 * A check on a macro's substituted value. Implementations need value equality: the loader emits each
 * check once per macro name.
 */
public interface MacroValidator {
}
