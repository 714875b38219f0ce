/*
 * Payload holding a list of class_2960 values plus four nullable locations: entity, world,
 * position and rotation.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import net.minecraft.class_2960

data class InstructionDataFunctionCall(val functions: List<class_2960>, val entity: LocationData<*>?, val world: LocationData<*>?, val position: LocationData<*>?, val rotation: LocationData<*>?): InstructionData
