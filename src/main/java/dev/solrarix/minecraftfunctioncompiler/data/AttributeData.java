/*
 * Holds an attribute's location with its default, minimum and maximum values.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record AttributeData(DataLocation location, double defaultValue, double minimumValue, double maximumValue) {
}
