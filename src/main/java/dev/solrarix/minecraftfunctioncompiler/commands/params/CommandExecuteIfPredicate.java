/*
 * Holds a predicate location and the nested command it guards, so execute steps can chain.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;

public record CommandExecuteIfPredicate(DataLocation predicate, CommandParams command) implements CommandParams {}
