/*
 * Turns an exec callback into a scope action that first emits a get-current-entity instruction
 * into a fresh local. It then runs exec in a derived context whose instructions nest under that
 * instruction.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

internal class CurrentEntityScopeWithLocal(val exec: (context: ICompilationContext, currentEntity: LocationData, scope: ScopeData, parentScope: ScopeData) -> Unit) : (ICompilationContext, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, scope: ScopeData) {
        // The entity takes local highestLocal and exec's context starts one higher. For example,
        // highestLocal 3 puts the entity in local 3 and exec's locals start at 4.
        val currentEntity = LocationData(context.highestLocal)
        val instruction = Instructions.getCurrentEntity(currentEntity)
        context.addInstruction(instruction)
        // Instructions emitted by exec are nested inside the fetched entity instruction
        exec(context.with(context.highestLocal + 1, currentEntity, addInstruction = CurrentEntityChildAdder(instruction.children)), currentEntity, scope, scope)
    }
}
