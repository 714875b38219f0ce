/*
 * Immutable parameters holding one target selector, an attribute and a double value; record equals
 * compares the double with Double.compare.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.params;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;

public record CommandAttributeBaseSet(SelectorArgument target, AttributeData attribute, double value) implements CommandParams {}
