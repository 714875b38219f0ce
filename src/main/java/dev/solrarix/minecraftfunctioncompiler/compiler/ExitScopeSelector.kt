/*
 * Emits an exit-scope instruction for the break scope it receives. It ignores the location and the
 * second scope it is passed.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

object ExitScopeSelector : (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit {

    override fun invoke(context: ICompilationContext, unused: LocationData, breakScope: ScopeData, unused2: ScopeData) {
        context.addInstruction(Instructions.exitScope(breakScope))
    }

}
