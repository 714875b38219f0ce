package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

import java.util.List;

/**
 * Calls every listed function with its arguments taken from the storage location.
 */
public record CommandFunctionArgsStorage(List<DataLocation> functions, DataLocation storage) implements CommandParams {}
