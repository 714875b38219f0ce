package dev.solrarix.minecraftfunctioncompiler.emitter

/**
 * Calls setBaseValue on the attribute instance stored as "instance", widening any numeric value to
 * double, so 5 becomes 5.0.
 */
object SetAttributeBaseValue: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("instance")
		context.codeWriter.writeDouble((context.instruction["value"] as Number).toDouble())
		context.codeWriter.writeMapped(MappedUsageDefinitions.attributeInstance_setBaseValue)
	}

}
