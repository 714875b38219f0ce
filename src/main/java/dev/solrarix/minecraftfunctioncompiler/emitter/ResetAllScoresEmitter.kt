/*
 * Emits the mapped resetPlayerScore call for the named holder with null in place of an objective
 * argument.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

object ResetAllScoresEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        context.fieldStorage.loadScoreboard(context.codeWriter)
        context.load("name")
        context.codeWriter.writeNull()
        context.codeWriter.writeMapped(MappedUsageDefinitions.scoreboard_resetPlayerScore)
    }

}
