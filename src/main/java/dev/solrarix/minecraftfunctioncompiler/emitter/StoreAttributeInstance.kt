package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import net.minecraft.class_1309
import net.minecraft.class_1324

/**
 * Fetches the entity's attribute map, looks up the instance for the instruction's attribute, and
 * passes it to runStored, which keeps it under the name "instance" for nested instructions such as
 * SetAttributeBaseValue.
 */
object StoreAttributeInstance: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("entity")
		// getAttributes is called on class_1309, so the entity must be that type at runtime.
		context.codeWriter.castType(class_1309::class.java)
		context.codeWriter.writeMapped(MappedUsageDefinitions.livingEntity_getAttributes)
		context.fieldStorage.loadAttribute(context.codeWriter, context.instruction["attribute"] as DataLocation)
		context.codeWriter.writeMapped(MappedUsageDefinitions.attributeMap_getInstance)
		context.runStored("instance", "\$AttributeInstance", class_1324::class.java)
	}

}
