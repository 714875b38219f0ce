/*
 * Loads the entity, emits entity_level, casts the result to class_3218, and runs the nested code
 * with it stored as world.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_3218

internal object EntityWorldEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("entity")
        context.codeWriter.writeMapped(MappedUsageDefinitions.entity_level)
        context.codeWriter.castType(class_3218::class.java)
        context.runStored("world", "\$World", class_3218::class.java)
    }
}
