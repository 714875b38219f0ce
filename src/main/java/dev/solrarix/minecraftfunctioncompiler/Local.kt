/*
 * Records a local variable's name, descriptor, ASM start and end labels and slot index; end may be
 * assigned later.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label

data class Local(
	val name: String,
	val descriptor: String,
	val start: Label,
	var end: Label?,
	val index: Int,
)
