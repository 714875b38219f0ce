package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;

import java.util.List;

/**
 * Calls every listed function with its arguments taken from the NBT data location.
 */
public record CommandFunctionArgsNbt(List<DataLocation> functions, NbtDataLocation arguments) implements CommandParams {}
