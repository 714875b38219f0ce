/*
 * The four game modes, from SURVIVAL through SPECTATOR.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum Gamemode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
