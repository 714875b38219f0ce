/*
 * Holds world coordinates for the new position and the nested command that continues the chain.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates;

public record CommandExecutePositionedPos(WorldCoordinates pos, CommandParams command) implements CommandParams {}
