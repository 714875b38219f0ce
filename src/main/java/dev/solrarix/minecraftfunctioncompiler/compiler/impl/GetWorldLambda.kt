/*
 * Reads an entity's world into a new local behind a null guard on the entity, then runs exec in a
 * context whose output nests under that read.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

private class GetWorldLambda(val exec: (ICompilationContext, LocationData) -> Unit): (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, entity: LocationData, revertScope: ScopeData, continueScope: ScopeData) {
        // Uses highestLocal as the slot; with 2, local is 2 and the nested context begins at 3.
        val local = LocationData(context.highestLocal)
        val nestedScope = Instructions.ifNotNull(entity)

        val getWorldInstruction = Instructions.getEntityWorld(entity, local)
        nestedScope.with(getWorldInstruction)

        context.addInstruction(nestedScope)
        // Everything exec emits is appended to getWorldInstruction's children, within the null
        // guard.
        exec(context.with(context.highestLocal + 1, world = local) { getWorldInstruction.children.add(it) }, local)
    }
}
