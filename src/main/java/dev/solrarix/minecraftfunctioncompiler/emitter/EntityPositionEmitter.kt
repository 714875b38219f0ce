/*
 * Loads the entity, emits the entity_position mapping on it, and runs the nested code with that
 * result stored as position.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_243

internal object EntityPositionEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_position)
        context.runStored("position", "\$Position", class_243::class.java)
    }
}
