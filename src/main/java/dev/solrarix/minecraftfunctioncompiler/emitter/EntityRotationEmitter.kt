/*
 * Loads the entity, emits the entity_getRotationVector mapping on it, and runs the nested code
 * with that result stored as rotation.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_241

internal object EntityRotationEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getRotationVector)
        context.runStored("rotation", "\$Rotation", class_241::class.java)
    }
}
