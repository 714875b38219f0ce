/*
 * Turns a four-argument exec callback into a scope action that uses the context's existing current
 * entity and allocates no new local.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

internal class CurrentEntityScopeAction(val exec: (context: ICompilationContext, currentEntity: LocationData, scope: ScopeData, parentScope: ScopeData) -> Unit): (ICompilationContext, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, scope: ScopeData) {
        // The !! throws when the context has no current entity, and the one scope fills both of
        // exec's scope slots.
        exec(context, context.currentEntity!!, scope, scope)
    }
}
