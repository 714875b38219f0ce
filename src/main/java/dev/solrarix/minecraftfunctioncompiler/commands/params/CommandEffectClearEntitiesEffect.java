/*
 * Immutable parameters holding a target selector and one mob effect; record equals compares both
 * components.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandEffectClearEntitiesEffect(SelectorArgument targets, MobEffectData effect) implements CommandParams {}
