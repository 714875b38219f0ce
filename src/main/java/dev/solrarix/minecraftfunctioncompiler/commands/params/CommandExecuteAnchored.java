/*
 * Pairs a location anchor with a nested CommandParams, so parameter records nest, each wrapping
 * the next command's.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;

public record CommandExecuteAnchored(LocationAnchor anchor, CommandParams command) implements CommandParams {}
