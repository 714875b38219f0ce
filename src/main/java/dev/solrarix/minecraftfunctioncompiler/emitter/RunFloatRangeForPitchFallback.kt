package dev.solrarix.minecraftfunctioncompiler.emitter

/**
 * Continuation for the pitch test when no yaw range exists, which emits the nested instructions.
 */
object RunFloatRangeForPitchFallback: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.run()
	}

}
