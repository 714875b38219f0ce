package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes

class ScoreGetterStoreAction(
    private val cw: CodeWriter,
    private val targetObjective: String,
    private val command: Command,
    private val context: GeneratorCommandContext,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (() -> Unit) -> Unit {

    override fun invoke(getter: () -> Unit) {
        // The name is read once and kept, as the getter of "*" takes a new holder on each call. A
        // holder with no score in the objective fails the test, and no score is created for it.
        getter.invoke()
        val nameLocal = cw.generateUniqueLocal("\$Name")
        cw.storeLocal(nameLocal, "Ljava/lang/String;") {
            cw.visitGetScoreboard()
            cw.loadLocal(nameLocal)
            cw.loadLocal(targetObjective)
            cw.callMethod("net/minecraft/world/scores/Scoreboard", "hasPlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Z")
            cw.executeIf(Opcodes.IFEQ) {
                // The push order follows the descriptor: Scoreboard, holder name, Objective.
                cw.visitGetScoreboard()
                cw.loadLocal(nameLocal)
                cw.loadLocal(targetObjective)
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")

                // The score is kept in a local so a two-bound range can load it twice without reading the
                // scoreboard again. The escaped $ gives the literal prefix $Score.
                val uidLocal = cw.generateUniqueLocal("\$Score")
                cw.storeLocal(uidLocal, "I", RangeCheckWriterAction(command, uidLocal, context, cw, definedFunctions))
            }
        }
    }
}
