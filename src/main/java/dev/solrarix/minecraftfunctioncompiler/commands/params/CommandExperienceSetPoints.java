/*
 * Holds the selected targets and the point count to set, an integer wrapped in MacroTemplate
 * rather than a plain int.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandExperienceSetPoints(SelectorArgument targets, MacroTemplate<Integer> amount) implements CommandParams {}
