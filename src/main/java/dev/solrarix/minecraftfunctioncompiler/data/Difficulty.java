/*
 * The four difficulty levels, declared from PEACEFUL up to HARD.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
