/*
 * Declares an empty subtype of ScoreHolder, so every Entity is a ScoreHolder.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface Entity extends ScoreHolder {}
