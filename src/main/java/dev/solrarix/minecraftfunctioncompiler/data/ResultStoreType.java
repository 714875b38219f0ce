/*
 * The numeric types a stored result can be written as.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum ResultStoreType {
    BYTE, DOUBLE, FLOAT, INT, LONG, SHORT
}
