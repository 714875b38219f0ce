/*
 * Wraps a selector's entity check as a four-argument body callback for per-entity iteration by
 * delegating to CompilationContext.checkEntityCondition.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import kotlin.jvm.internal.Ref

/**
 * The Ref.ObjectRef holding limiterScope is shared by reference, so a ScopeData stored in its
 * element by this check or by its creator is visible to both.
 */
internal class CompilationContextSelectorForEachEntity(private val selector: SelectorArgument, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, private val limiterScope: Ref.ObjectRef<ScopeData>) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, local: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // Forwards context, local, breakScope and continueScope as received, with the captured
        // selector, exec and limiterScope ahead of them.
        CompilationContext.checkEntityCondition(selector, exec, limiterScope, context, local, breakScope, continueScope)
    }
}
