/*
 * Serves as the loop body for one server level: it gets the level's entities, iterates them
 * through a unique \$Entities iterator local, and runs EntityStore for each entity.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_1297

internal class LevelEntityLoop(private val context: EmitterContext) : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        val uidLocalEntities = context.codeWriter.generateUniqueLocal("\$Entities")
        // Needs the level already on the stack; the caller passes autoLoad = true.
        context.codeWriter.writeMapped(MappedUsageDefinitions.serverLevel_getAllEntities)
        context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Iterable_iterator)
        val end2 = context.codeWriter.storeLocal(uidLocalEntities, Iterator::class.java)

        context.codeWriter.createIteratorForEachLoop(uidLocalEntities, class_1297::class.java, true, EntityStore(context))
        end2()
    }
}
