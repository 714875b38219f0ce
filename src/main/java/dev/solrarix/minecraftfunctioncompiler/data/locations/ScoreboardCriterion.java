/*
 * Declares a memberless interface that places no requirements on implementors.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface ScoreboardCriterion {}
