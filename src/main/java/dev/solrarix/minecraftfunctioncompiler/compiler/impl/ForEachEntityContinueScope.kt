/*
 * Continue-scope action for the for-each-entity loop: it calls exec with the captured entity
 * local, the loop's break scope and the continue scope it is invoked with.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

internal class ForEachEntityContinueScope(val exec: (context: ICompilationContext, currentEntity: LocationData, scope: ScopeData, parentScope: ScopeData) -> Unit, val currentEntity: LocationData, val breakScope: ScopeData) : (ICompilationContext, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, continueScope: ScopeData) {
        // breakScope fills exec's scope slot and continueScope fills its parentScope slot.
        exec(context, currentEntity, breakScope, continueScope)
    }
}
