package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;

import java.util.List;

/**
 * Like the storage form, but the arguments are read from path inside storage.
 */
public record CommandFunctionArgsStoragePath(List<DataLocation> functions, DataLocation storage, NbtPath path) implements CommandParams {}
