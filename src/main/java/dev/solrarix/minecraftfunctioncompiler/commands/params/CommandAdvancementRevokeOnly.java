/*
 * Immutable parameters holding a target selector and an advancement location; record equals
 * compares both components.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandAdvancementRevokeOnly(SelectorArgument targets, DataLocation advancement) implements CommandParams {}
