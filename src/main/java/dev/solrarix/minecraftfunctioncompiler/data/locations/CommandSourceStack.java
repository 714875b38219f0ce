package dev.solrarix.minecraftfunctioncompiler.data.locations;

/**
 * The configured command source stack
 */
public interface CommandSourceStack {}
