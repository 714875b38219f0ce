package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

/**
 * duration is in seconds.
 */
public record CommandEffectGiveDurAmp(SelectorArgument targets, MobEffectData effect, int duration, int amplifier) implements CommandParams {}
