/*
 * Orders a selector may sort matches in: arbitrary, furthest, nearest or random.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum SelectorSort {
    ARBITRARY, FURTHEST, NEAREST, RANDOM
}
