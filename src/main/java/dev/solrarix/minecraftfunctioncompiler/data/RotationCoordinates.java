/*
 * Yaw and pitch, each flagged as relative or absolute.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record RotationCoordinates(double yaw, boolean isYawRelative, double pitch, boolean isPitchRelative) {
}
