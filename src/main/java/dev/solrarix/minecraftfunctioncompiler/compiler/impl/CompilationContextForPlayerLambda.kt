/*
 * Emits a for-player instruction for a fixed player name, then runs a caller-supplied body whose
 * emitted instructions become that instruction's children, with the player bound to a newly
 * reserved local.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData

/**
 * Used as a (context, scope) callback; exec receives the nested context, the player's local, and
 * the same scope as both its break and continue scope.
 */
internal class CompilationContextForPlayerLambda(private val playerName: String, private val exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) : (ICompilationContext, ScopeData) -> Unit {
    override fun invoke(context: ICompilationContext, scope: ScopeData) {
        // The current highestLocal becomes the new slot: with highestLocal 3 the player is local 3
        // and exec's context starts at 4, so nested code cannot reuse it.
        val local = LocationData(context.highestLocal)
        val instruction = Instructions.forPlayer(local, playerName)
        // Added to the outer context before exec runs; exec then fills this instruction's children
        // list.
        context.addInstruction(instruction)
        // Instructions emitted by exec are nested inside the forPlayer instruction
        exec(context.with(highestLocal = context.highestLocal + 1, addInstruction = CompilationContextForPlayerAddInstruction(instruction.children)), local, scope, scope)
    }
}
