/*
 * Emits a loop over every server level reached from the CommandSourceStack local. LevelEntityLoop
 * then iterates each level's entities, so the nested body runs once per entity.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_3218

internal object ForEachLevelAllEntities: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        val uidLocalLevels = context.codeWriter.generateUniqueLocal("\$Levels")
        context.codeWriter.loadLocal("CommandSourceStack")
        context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_getServer)
        context.codeWriter.writeMapped(MappedUsageDefinitions.minecraftServer_getAllLevels)
        // The returned end closes the \$Levels local, so it must run only after the loop emitted
        // below.
        val end = context.codeWriter.storeLocal(uidLocalLevels, Iterable::class.java)


        context.codeWriter.createIterableForEachLoop(uidLocalLevels, class_3218::class.java, true, LevelEntityLoop(context))
        end()
    }
}
