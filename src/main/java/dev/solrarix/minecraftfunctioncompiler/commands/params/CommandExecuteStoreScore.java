package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.ResultStoreLocationType;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;

/**
 * Stores the nested command's result or success into the targets score; command is the wrapped command.
 */
public record CommandExecuteStoreScore(
        ResultStoreLocationType storeLocation,
        ScoreAccessorArgument targets,
        CommandParams command
) implements CommandParams {}
