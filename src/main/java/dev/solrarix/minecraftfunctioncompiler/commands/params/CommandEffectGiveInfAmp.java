/*
 * Immutable parameters holding a target selector, one mob effect and an int amplifier; record
 * equals compares all three.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandEffectGiveInfAmp(SelectorArgument targets, MobEffectData effect, int amplifier) implements CommandParams {}
