/*
 * Three flags that choose which of the x, y and z axes are included.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record SwizzleArgument(boolean x, boolean y, boolean z) {}
