/*
 * Declares an empty subtype of TextComponent that adds no methods.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface TextComponentMutable extends TextComponent {}
