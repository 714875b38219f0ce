/*
 * Turns a selector's entity check into a four-argument body callback for a single entity by
 * delegating to CompilationContext.checkEntityCondition.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import kotlin.jvm.internal.Ref

/**
 * Holding limiterScope in a Ref.ObjectRef lets its ScopeData be set after construction, and that
 * value is shared with the object's creator.
 */
internal class CompilationContextSelectorForEntity(private val selector: SelectorArgument, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, private val limiterScope: Ref.ObjectRef<ScopeData>) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, local: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // The callback's four arguments reach checkEntityCondition unchanged, following the
        // captured selector, exec and limiterScope.
        CompilationContext.checkEntityCondition(selector, exec, limiterScope, context, local, breakScope, continueScope)
    }
}
