/*
 * Declares the empty supertype of Entity, and through it of LivingEntity and Player.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface ScoreHolder {}
