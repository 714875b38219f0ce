package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument

/**
 * When a pitch range is given, pushes the rotation's y component and checks it with
 * checkFloatRange, which continues into RunFloatRangeForPitch; otherwise emits the nested
 * instructions unguarded.
 */
object PitchRangeCheck: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		if(context.instruction["pitch"] != null) {
			context.load("rotation")
			context.codeWriter.writeMapped(MappedUsageDefinitions.vec2_y, true)
			checkFloatRange(context, context.instruction["pitch"] as FloatRangeArgument, RunFloatRangeForPitch)
		}else {
			context.run()
		}
	}

}
