/*
 * Wraps a selector's entity check as a four-argument body callback for per-player iteration by
 * delegating to CompilationContext.checkEntityCondition.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import kotlin.jvm.internal.Ref

/**
 * limiterScope is a mutable Ref.ObjectRef box rather than a plain ScopeData, so a scope assigned
 * to its element is seen both here and by the code that created it.
 */
internal class CompilationContextSelectorForEachPlayer(private val selector: SelectorArgument, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, private val limiterScope: Ref.ObjectRef<ScopeData>) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, local: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // Every incoming argument is forwarded unchanged, after the captured selector, exec and
        // limiterScope.
        CompilationContext.checkEntityCondition(selector, exec, limiterScope, context, local, breakScope, continueScope)
    }
}
