/*
 * Holds a float range whose minimum and maximum may each be absent.
 */
package dev.solrarix.minecraftfunctioncompiler

data class FloatRangeArgument(val minimum: Float?, val maximum: Float?) {
}
