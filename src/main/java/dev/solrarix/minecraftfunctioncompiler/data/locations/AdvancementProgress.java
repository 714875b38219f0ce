package dev.solrarix.minecraftfunctioncompiler.data.locations;

/**
 * Scoreboard entry {@code <name>.<advancement>.<criteron>}
 */
public interface AdvancementProgress {}
