/*
 * Emits a lookup of one player by the instruction's name through the server's player list. It then
 * stores the result into the entity slot as \$Player of class_3222 and runs the body.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_3222

internal object PlayerByNameEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.codeWriter.loadLocal("CommandSourceStack")
        context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_getServer)
        context.codeWriter.writeMapped(MappedUsageDefinitions.minecraftServer_getPlayerList)
        // Pushed after the player list, so the list is the receiver and the name is the argument.
        context.codeWriter.writeString(context.instruction.get("name") as String)
        context.codeWriter.writeMapped(MappedUsageDefinitions.playerList_getPlayerByName)
        context.runStored("entity", "\$Player", class_3222::class.java)
    }
}
