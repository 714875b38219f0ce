/*
 * Reads an entity's scoreboard name into a fresh local behind a null check on the entity, then
 * runs a body with that local, nesting the body's instructions under the name-reading instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

internal class CompilationContextForScoreHolderLambda(private val exec: (ICompilationContext, LocationData) -> Unit) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, entity: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // With highestLocal 2 the name goes into local 2 and the body's context starts at 3.
        val local = LocationData(context.highestLocal)
        val instruction = Instructions.getScoreboardName(entity, local)
        // The scoreboard name is only read when the entity is present
        context.addInstruction(Instructions.ifNotNull(entity).with(instruction))
        // The body's instructions go into the getScoreboardName instruction's children, not the
        // ifNotNull wrapper's, so they stay inside the null guard.
        exec(context.with(highestLocal = context.highestLocal + 1, addInstruction = CompilationContextForScoreHolderAddInstruction(instruction.children)), local)
    }
}
