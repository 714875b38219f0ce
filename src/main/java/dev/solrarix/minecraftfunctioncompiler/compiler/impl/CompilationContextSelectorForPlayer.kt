/*
 * Turns a selector's entity check into a four-argument body callback for a single player by
 * delegating to CompilationContext.checkEntityCondition.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import kotlin.jvm.internal.Ref

/**
 * limiterScope is a shared Ref.ObjectRef, so a ScopeData placed in its element by either this
 * callback's work or its creator is seen by both.
 */
internal class CompilationContextSelectorForPlayer(private val selector: SelectorArgument, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, private val limiterScope: Ref.ObjectRef<ScopeData>) : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, local: LocationData, breakScope: ScopeData, continueScope: ScopeData) {
        // Passes the captured selector, exec and limiterScope, then the four callback arguments
        // unchanged, to checkEntityCondition.
        CompilationContext.checkEntityCondition(selector, exec, limiterScope, context, local, breakScope, continueScope)
    }
}
