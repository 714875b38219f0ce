/*
 * Picks whether the stored value is a command's result or its success.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public enum ResultStoreLocationType {
    RESULT, SUCCESS
}
