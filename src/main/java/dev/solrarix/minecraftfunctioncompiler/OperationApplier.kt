/*
 * Emits the scoreboard operation named by the command's "operation" argument, between the target
 * Score held in targetLocal and a source Score built on demand by invokeSource. The plain
 * operators read both values, combine them and call setScore on the target. Division and modulo
 * first put the source value in an int local and hand it, with the skip label, to a helper. Swap
 * puts the source Score itself in a local and hands off to SwapScores.
 */
package dev.solrarix.minecraftfunctioncompiler

import dev.solrarix.minecraftfunctioncompiler.TargetScoreEmitter.Companion.invokeSource
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

internal class OperationApplier(
    private val command: Command,
    private val cw: CodeWriter,
    private val targetLocal: String,
    private val sourceGetter: () -> Unit,
    private val sourceObjective: String,
    private val skip: Label
) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        when(command.get<String>("operation")) {
            "=" -> {
                // The target is the receiver of the final setScore, and the source value is pushed
                // after it.
                cw.loadLocal(targetLocal)
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
            }
            "+=", "-=", "*=" -> {
                // The target is loaded twice: once as the setScore receiver and once to read its
                // current value as the left operand.
                cw.loadLocal(targetLocal)
                cw.loadLocal(targetLocal)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                // The target is the left operand, so "-=" with a target of 10 and a source of 3
                // stores 7.
                cw.writeInstruction(when(command.get<String>("operation")) {
                    "+=" -> Opcodes.IADD
                    "-=" -> Opcodes.ISUB
                    "*=" -> Opcodes.IMUL
                    else -> error("")
                })
                cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
            }
            "/=" -> {
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                // A fresh int local holds the source value, and DivideAssign receives it together
                // with skip.
                val uidLocal = cw.generateUniqueLocal("\$Score")
                cw.storeLocal(uidLocal, "I", DivideAssign(uidLocal, cw, skip, targetLocal))
            }
            "%=" -> {
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                // The divisor sits in its own local so that ModuloAssign can test it against zero
                // and then read it again as the floorMod argument.
                val uidLocal = cw.generateUniqueLocal("\$Score")
                cw.storeLocal(uidLocal, "I", ModuloAssign(uidLocal, cw, skip, targetLocal))
            }
            "<" -> {
                cw.loadLocal(targetLocal)
                cw.loadLocal(targetLocal)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                // Keeps the smaller value: a target of 8 and a source of 5 leaves 5.
                cw.callFunction("java/lang/Math", "min", "(II)I")
                cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
            }
            ">" -> {
                cw.loadLocal(targetLocal)
                cw.loadLocal(targetLocal)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                invokeSource(cw, sourceGetter, sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
                // Keeps the larger value: a target of 8 and a source of 5 leaves 8.
                cw.callFunction("java/lang/Math", "max", "(II)I")
                cw.callMethod("net/minecraft/world/scores/Score", "setScore", "(I)V")
            }
            "><" -> {
                // Builds the source Score the same way invokeSource does, but keeps the Score
                // object instead of its value, because the swap writes to both scores.
                cw.visitGetScoreboard()
                sourceGetter()
                cw.loadLocal(sourceObjective)
                cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore",
                    "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
                val sourceLocal = cw.generateUniqueLocal("\$ScoreSource")
                cw.storeLocal(sourceLocal, "Lnet/minecraft/world/scores/Score;", SwapScores(cw, sourceLocal, targetLocal))
            }
            else -> throw UnsupportedOperationException("Unknown operation operator: ${command.get<String>("operation")}")
        }
    }
}
