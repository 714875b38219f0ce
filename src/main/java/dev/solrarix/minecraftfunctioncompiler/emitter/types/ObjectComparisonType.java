package dev.solrarix.minecraftfunctioncompiler.emitter.types;

/**
 * EQUAL and NOT_EQUAL compare with equals(); the IDENTITY kinds compare references.
 */
public enum ObjectComparisonType {
    EQUAL,
    NOT_EQUAL,
    IDENTITY_EQUAL,
    NOT_IDENTITY_EQUAL
}
