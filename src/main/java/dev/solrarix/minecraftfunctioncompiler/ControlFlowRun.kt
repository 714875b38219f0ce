/*
 * Wraps continue and break callbacks; the argument-less forms pass the fixed value 167, while the
 * others forward the caller's condition.
 */
package dev.solrarix.minecraftfunctioncompiler

data class ControlFlowRun(val continueJump: (Int) -> Unit, val breakJump: (Int) -> Unit) {

	fun cont() {
		continueJump(167)
	}

	fun cont(condition: Int) {
		continueJump(condition)
	}

	fun brk() {
		breakJump(167)
	}

	fun brk(condition: Int) {
		breakJump(condition)
	}

}
