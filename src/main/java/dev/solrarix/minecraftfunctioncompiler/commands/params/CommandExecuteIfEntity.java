/*
 * Pairs an entity selector with a nested CommandParams, so parameter records nest, each wrapping
 * the next command's.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandExecuteIfEntity(SelectorArgument entities, CommandParams command) implements CommandParams {}
