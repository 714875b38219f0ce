/*
 * Pairs the bytecode labels used for break and continue jumps.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label

data class EmitControlFlow(val breakLabel: Label, val continueLabel: Label)
