/*
 * Pushes the entity's team and gives executeIf a null test (IFNULL, or IFNONNULL when negated)
 * that guards the nested instructions emitted by context.run().
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Opcodes.IFNONNULL
import org.objectweb.asm.Opcodes.IFNULL

object EntityHasTeamCondition: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("entity")
		context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTeam)

		val endIf = context.codeWriter.executeIf(if(context.instruction["negated"] as Boolean) IFNONNULL else IFNULL)

		context.run()

		endIf()
	}

}
