/*
 * Position with a relative flag for each axis and a flag for local coordinates.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record WorldCoordinates(double x, boolean isXRelative, double y, boolean isYRelative, double z, boolean isZRelative, boolean localCoordinates) {}
