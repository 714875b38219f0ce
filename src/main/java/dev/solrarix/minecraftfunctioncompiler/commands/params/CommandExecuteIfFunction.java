/*
 * Pairs a list of function locations with a nested CommandParams; equals compares the list element
 * by element, in order.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

import java.util.List;

public record CommandExecuteIfFunction(List<DataLocation> functions, CommandParams command) implements CommandParams {}
