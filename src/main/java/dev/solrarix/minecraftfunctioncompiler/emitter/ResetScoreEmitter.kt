/*
 * Emits a mapped resetPlayerScore call on the scoreboard for the holder named by the instruction
 * and one objective.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

object ResetScoreEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        context.fieldStorage.loadScoreboard(context.codeWriter)
        context.load("name")
        context.load("objective")
        context.codeWriter.writeMapped(MappedUsageDefinitions.scoreboard_resetPlayerScore)
    }

}
