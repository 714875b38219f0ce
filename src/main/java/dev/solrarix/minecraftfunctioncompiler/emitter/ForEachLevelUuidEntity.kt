/*
 * Emits the same loop over all server levels as ForEachLevelAllEntities, but each pass runs
 * UuidEntityBody to look up one UUID in that level.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_3218

internal object ForEachLevelUuidEntity: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.codeWriter.loadLocal("CommandSourceStack")
        context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_getServer)
        context.codeWriter.writeMapped(MappedUsageDefinitions.minecraftServer_getAllLevels)
        val uidLocalLevels = context.codeWriter.generateUniqueLocal("\$Levels")
        // The getAllLevels result is still on the stack here, so storeLocal pops it into the
        // local; end() closes that local afterwards.
        val end = context.codeWriter.storeLocal(uidLocalLevels, Iterable::class.java)
        context.codeWriter.createIterableForEachLoop(uidLocalLevels, class_3218::class.java, true, UuidEntityBody(context))
        end()
    }
}
