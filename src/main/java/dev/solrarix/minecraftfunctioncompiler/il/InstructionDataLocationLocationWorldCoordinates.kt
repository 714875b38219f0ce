/*
 * Holds two LocationData operands and WorldCoordinates as instruction data; data-class equality
 * compares all three.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates

data class InstructionDataLocationLocationWorldCoordinates(val local: LocationData<*>, val local2: LocationData<*>, val coords: WorldCoordinates): InstructionData
