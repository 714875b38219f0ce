/*
 * Emits a scoreboard lookup of the objective whose name is a constant string, then hands the
 * result to runStored under key "objective", naming its local "$Objective".
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_266

object ScoreboardObjectiveEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        context.fieldStorage.loadScoreboard(context.codeWriter)
        context.codeWriter.writeString(context.instruction["name"] as String)
        context.codeWriter.writeMapped(MappedUsageDefinitions.scoreboard_getObjective)
        context.runStored("objective", "${"$"}Objective", class_266::class.java)
    }

}
