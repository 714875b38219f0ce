/*
 * Holds rotation coordinates to apply and the nested command that runs under that rotation.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.RotationCoordinates;

public record CommandExecuteRotatedRot(RotationCoordinates rot, CommandParams command) implements CommandParams {}
