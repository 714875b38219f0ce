/*
 * Declares an interface with no members, so it carries only its type.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface GameType {}
