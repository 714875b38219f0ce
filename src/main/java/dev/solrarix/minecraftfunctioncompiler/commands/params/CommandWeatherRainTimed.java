package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;

/**
 * duration is in ticks.
 */
public record CommandWeatherRainTimed(int duration) implements CommandParams {}
