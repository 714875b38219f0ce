/*
 * Emits a loop over the server's player list, read through the CommandSourceStack local. For each
 * element it runs PlayerEntityStore, which hands the element to the nested body as the entity.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_1297

internal object ForEachPlayerEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        val uidLocal = context.codeWriter.generateUniqueLocal("\$Players")
        context.codeWriter.loadLocal("CommandSourceStack")
        context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_getServer)
        context.codeWriter.writeMapped(MappedUsageDefinitions.minecraftServer_getPlayerList)
        context.codeWriter.writeMapped(MappedUsageDefinitions.playerList_getPlayers)
        // Pops the players list into a unique \$Players local; end() closes it after
        // createListForEachLoop.
        val end = context.codeWriter.storeLocal(uidLocal, List::class.java)

        context.codeWriter.createListForEachLoop(uidLocal, class_1297::class.java, PlayerEntityStore(context))
        end()
    }
}
