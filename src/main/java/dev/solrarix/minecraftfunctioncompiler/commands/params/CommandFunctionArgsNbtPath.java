package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;

import java.util.List;

/**
 * Like the NBT form, but the arguments are read from path inside the location.
 */
public record CommandFunctionArgsNbtPath(List<DataLocation> functions, NbtDataLocation arguments, NbtPath path) implements CommandParams {}
