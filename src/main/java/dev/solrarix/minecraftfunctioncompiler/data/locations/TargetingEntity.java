package dev.solrarix.minecraftfunctioncompiler.data.locations;

/**
 * The targeting entity available while in a function
 */
public interface TargetingEntity {}
