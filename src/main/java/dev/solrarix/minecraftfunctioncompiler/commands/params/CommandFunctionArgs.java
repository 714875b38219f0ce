/*
 * Holds the called function locations and an inline NBT compound that is passed to each of them as
 * arguments.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;

import java.util.List;

public record CommandFunctionArgs(List<DataLocation> functions, NbtValue.Compound arguments) implements CommandParams {}
