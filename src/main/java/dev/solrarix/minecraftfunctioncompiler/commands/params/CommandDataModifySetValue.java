/*
 * Immutable parameters holding an NBT data location, a path within it and the NBT value to store
 * there; record equals compares all three.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.NbtDataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;

public record CommandDataModifySetValue(NbtDataLocation destination, NbtPath path, NbtValue value) implements CommandParams {}
