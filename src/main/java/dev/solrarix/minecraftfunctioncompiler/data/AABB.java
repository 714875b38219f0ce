/*
 * Axis-aligned box given by its minimum and maximum corner on each axis.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
}
