/*
 * Emits a mapped kill call on the entity the instruction refers to.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

object KillEntityEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_kill)
    }

}
