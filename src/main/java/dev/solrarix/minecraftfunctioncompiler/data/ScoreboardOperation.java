/*
 * Score operations: set, the arithmetic operators, min, max and swap.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum ScoreboardOperation {
    SET, ADD, SUB, MUL, DIV, MOD, MIN, MAX, SWAP
}
