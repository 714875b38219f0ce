/*
 * Writes a command's result and success values into optional target locations by adding
 * instructions to the compilation context, and flags each target once it is written. A null target
 * makes the matching calls do nothing. checkRequirements must run after the command's setResult,
 * addResult and updateSuccess calls, since it throws when a configured target was never written.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.compiler.IResultStorage
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

class ResultStorage(val result: LocationData? = null, val success: LocationData? = null) : IResultStorage {
	override fun storesResult(): Boolean {
		return result != null
	}

	override fun storesSuccess(): Boolean {
		return success != null
	}

	/**
	 * Set by setResult or addResult, never cleared, and read by checkRequirements.
	 */
	private var updatedResult = false
	private var updatedSuccess = false

	override fun setResult(context: ICompilationContext, data: LocationData) {
		if(storesResult()) {
			updatedResult = true
			context.addInstruction(Instructions.setResultStorage(result!!, data))
		}
	}

	override fun addResult(context: ICompilationContext, data: LocationData) {
		if(storesResult()) {
			updatedResult = true
			context.addInstruction(Instructions.addResultStorage(result!!, data))
		}
	}

	override fun updateSuccess(context: ICompilationContext, failed: Boolean) {
		if(storesSuccess()) {
			updatedSuccess = true
			// Success is stored as the number 0 when failed and 1 otherwise.
			context.addInstruction(Instructions.setResultStorage(success!!,
				LocationData(null, null, if(failed) 0 else 1, false, false)))
		}
	}

	override fun checkRequirements(command: Command) {
		if(storesSuccess() && !updatedSuccess)
			throw UnsupportedOperationException("ResultStorage requirement failed, requires success value but missing data: $command")
		if(storesResult() && !updatedResult)
			throw UnsupportedOperationException("ResultStorage requirement failed, requires result value but missing data: $command")
	}

}
