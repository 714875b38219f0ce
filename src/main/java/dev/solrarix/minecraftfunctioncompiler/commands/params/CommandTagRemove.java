/*
 * Holds the selected entities and the tag name, a plain String, to remove from each of them.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandTagRemove(SelectorArgument targets, String name) implements CommandParams {}
