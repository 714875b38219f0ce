package dev.solrarix.minecraftfunctioncompiler.commands;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.TaggableLocation;

import java.util.List;

/**
 * Resolves the arguments that need the loaded datapack while a command is parsed.
 */
public interface IArgumentLookup {

    /**
     * The functions named by an id or a #tag; empty when none is known.
     */
    List<DataLocation> lookupFunctions(TaggableLocation functions);

}
