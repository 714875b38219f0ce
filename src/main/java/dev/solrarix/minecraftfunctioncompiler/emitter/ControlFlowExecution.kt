/*
 * Pairs the labels that continue and break jumps target.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label

data class ControlFlowExecution(val continueJump: Label, val breakJump: Label)
