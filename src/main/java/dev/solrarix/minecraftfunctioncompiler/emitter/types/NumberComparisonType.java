/*
 * Names the six relations that a numeric comparison between two values can test.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.types;

public enum NumberComparisonType {
    EQUAL,
    NOT_EQUAL,
    LESS_THAN,
    LESS_THAN_OR_EQUAL,
    GREATER_THAN,
    GREATER_THAN_OR_EQUAL
}
