/*
 * Adapts one selector's entity check to the four-argument body callback shape by forwarding to
 * CompilationContext.checkEntityCondition.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import kotlin.jvm.internal.Ref

/**
 * limiterScope is a Ref.ObjectRef box, so the ScopeData it holds is shared with the code that
 * created this object; a value set in its element by either side is seen by the other.
 */
internal class CompilationContextSelectorForCurrentEntity(private val selector: SelectorArgument, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, private val limiterScope: Ref.ObjectRef<ScopeData>) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, local: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // All four call arguments pass through unchanged, after the captured selector, exec and
        // limiterScope.
        CompilationContext.checkEntityCondition(selector, exec, limiterScope, context, local, breakScope, continueScope)
    }
}
