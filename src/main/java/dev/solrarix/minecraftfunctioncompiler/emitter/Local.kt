/*
 * A local variable's name, descriptor, slot index and label scope; end can be set later.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label

data class Local(val name: String, val descriptor: String, val start: Label, var end: Label?, val index: Int)
