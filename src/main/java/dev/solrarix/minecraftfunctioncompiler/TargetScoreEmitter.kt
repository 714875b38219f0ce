/*
 * Looks up the target holder's Score on the scoreboard, stores it in a fresh local and lets
 * OperationApplier emit the operation against it. invokeSource builds the source Score the same
 * way but leaves it on the stack for the caller.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label

internal class TargetScoreEmitter(
    private val cw: CodeWriter,
    private val targetGetter: () -> Unit,
    private val targetObjective: String,
    private val command: Command,
    private val sourceObjective: String,
    private val skip: Label
) : ((() -> Unit) -> Unit) {
    override fun invoke(sourceGetter: () -> Unit) {
                cw.visitGetScoreboard()
                // The getOrCreatePlayerScore descriptor needs a String holder name here, between
                // the scoreboard and the objective.
                targetGetter()
                cw.loadLocal(targetObjective)
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore",
                    "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                val targetLocal = cw.generateUniqueLocal("\$ScoreTarget")
                cw.storeLocal(targetLocal, "Lnet/minecraft/world/scores/Score;",
                OperationApplier(command, cw, targetLocal, sourceGetter, sourceObjective, skip)
        )
    }

    companion object {
        fun invokeSource(cw: CodeWriter, sourceGetter: () -> Unit, sourceObjective: String) {
            cw.visitGetScoreboard()
            sourceGetter()
            // Loads the objective from the local whose name is passed in, not from a constant.
            cw.loadLocal(sourceObjective)
            cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore",
                "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        }
    }
}
