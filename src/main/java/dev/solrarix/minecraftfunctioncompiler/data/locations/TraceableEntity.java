package dev.solrarix.minecraftfunctioncompiler.data.locations;

/**
 * The traceable entity available while in a function
 */
public interface TraceableEntity {}
