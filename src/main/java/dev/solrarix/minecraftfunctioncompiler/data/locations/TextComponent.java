/*
 * Declares the empty supertype that TextComponentMutable extends, with no methods of its own.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface TextComponent {}
