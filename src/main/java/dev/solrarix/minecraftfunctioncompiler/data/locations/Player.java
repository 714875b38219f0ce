/*
 * Declares an empty subtype of LivingEntity, so a Player is an Entity and a ScoreHolder.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface Player extends LivingEntity {}
