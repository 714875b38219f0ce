/*
 * Emits an instruction that derives a new position from a base position and fixed world
 * coordinates, then runs a body whose instructions nest inside it with the new position as their
 * base.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData

internal class CompilationContextForPositionLambda(private val pos: WorldCoordinates, private val exec: (ICompilationContext, LocationData) -> Unit) : (ICompilationContext, LocationData) -> Unit {
    override fun invoke(context: ICompilationContext, basePositionId: LocationData) {
        // Reserves the current highestLocal for the new position: with highestLocal 5 it is local
        // 5 and the body's context counts from 6.
        val positionId = LocationData(context.highestLocal)
        val instruction = Instructions.applyPositionWorld(basePositionId, positionId, pos)
        // Must be added before exec runs, since exec writes into this same instruction's children
        // list, shared by reference.
        context.addInstruction(instruction)
        // Instructions emitted by exec are nested inside the position instruction
        exec(context.with(highestLocal = context.highestLocal + 1, addInstruction = CompilationContextForPositionAddInstruction(instruction.children)), positionId)
    }
}
