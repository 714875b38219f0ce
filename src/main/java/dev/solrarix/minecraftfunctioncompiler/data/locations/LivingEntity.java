/*
 * Declares an empty subtype of Entity, and so of ScoreHolder too.
 */
package dev.solrarix.minecraftfunctioncompiler.data.locations;

public interface LivingEntity extends Entity {}
