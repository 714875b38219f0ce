package dev.solrarix.minecraftfunctioncompiler.emitter

/**
 * Continuation given to checkFloatRange after the pitch test, which emits the nested instructions.
 */
object RunFloatRangeForPitch: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.run()
	}

}
