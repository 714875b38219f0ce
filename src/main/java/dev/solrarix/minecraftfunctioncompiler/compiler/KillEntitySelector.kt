/*
 * Emits a kill instruction for the entity location it is given. Both scope arguments are ignored.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

object KillEntitySelector : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {

    override fun invoke(context: ICompilationContext, entity: LocationData, unused1: ScopeData, unused2: ScopeData) {
        context.addInstruction(Instructions.killEntity(entity))
    }

}
