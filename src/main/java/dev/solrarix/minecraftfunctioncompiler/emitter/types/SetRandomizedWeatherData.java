package dev.solrarix.minecraftfunctioncompiler.emitter.types;

/**
 * The weather that a weather command without a duration sets for a random time.
 */
public enum SetRandomizedWeatherData {
    CLEAR,
    RAIN,
    THUNDER
}
