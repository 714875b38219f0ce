/*
 * Compiles a block for one entity chosen by UUID by emitting a forEntity instruction that binds
 * that entity to a fresh local. It then runs forScope in a context that nests output in the
 * instruction's children, and ForEntityContinueScope forwards to exec with the break scope.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import java.util.UUID

internal class ForEntityScope(val entityUuid: UUID, val exec: (context: ICompilationContext, currentEntity: LocationData, scope: ScopeData, parentScope: ScopeData) -> Unit, ): (ICompilationContext, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, breakScope: ScopeData) {
        // The entity local is highestLocal and the body's context starts one higher, which keeps
        // the body's own locals off that slot.
        val currentEntity = LocationData(context.highestLocal)
        val instruction = Instructions.forEntity(currentEntity, entityUuid)
        context.addInstruction(instruction)
        // The body is emitted into the entity instruction's children
        context.with(context.highestLocal + 1, addInstruction = ForEntityChildAdder(instruction.children)).forScope(ForEntityContinueScope(exec, currentEntity, breakScope))
    }
}
