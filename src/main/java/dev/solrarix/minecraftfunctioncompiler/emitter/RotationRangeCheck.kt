package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument

/**
 * Checks optional yaw and pitch ranges against the stored rotation, nesting the pitch test inside
 * the yaw test when both are present.
 */
object RotationRangeCheck: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		// After the yaw range, the pitch range is checked next
		if(context.instruction["yaw"] != null) {
			context.load("rotation")
			context.codeWriter.writeMapped(MappedUsageDefinitions.vec2_x, true)
			checkFloatRange(context, context.instruction["yaw"] as FloatRangeArgument, PitchRangeCheck)
		}else if(context.instruction["pitch"] != null) {
			context.load("rotation")
			context.codeWriter.writeMapped(MappedUsageDefinitions.vec2_y, true)
			checkFloatRange(context, context.instruction["pitch"] as FloatRangeArgument, RunFloatRangeForPitchFallback)
		}else {
			context.run()
		}
	}

}
