package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreLocationType;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreType;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtPath;

/**
 * Stores the nested command's result or success at path in storage, converted to storeType and multiplied by
 * scale.
 */
public record CommandExecuteStoreStorage(
        ResultStoreLocationType storeLocation,
        DataLocation storage,
        NbtPath path,
        ResultStoreType storeType,
        double scale,
        CommandParams command
) implements CommandParams {}
