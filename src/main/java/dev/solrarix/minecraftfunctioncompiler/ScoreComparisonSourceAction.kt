/*
 * Emits bytecode that reads two scores and runs the nested command only when they compare as the
 * "comparison" operator asks. It receives the source holder's getter and already holds the target
 * holder's getter, so both holder names can be pushed here. targetObjective and sourceObjective
 * are names of locals that hold the objectives.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes

class ScoreComparisonSourceAction(
    private val cw: CodeWriter,
    private val getterTarget: () -> Unit,
    private val targetObjective: String,
    private val sourceObjective: String,
    private val command: Command,
    private val context: GeneratorCommandContext,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (() -> Unit) -> Unit {

    override fun invoke(getterSource: () -> Unit) {
        // The target score goes on the stack first, so each IF_ICMP opcode compares target against
        // source. The pushes must stay in scoreboard, name, objective order to match the call
        // descriptor.
        cw.visitGetScoreboard()
        getterTarget.invoke()
        cw.loadLocal(targetObjective)
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")

        // The source score is pushed second. For example, with target 3 and source 5, "<" emits
        // IF_ICMPGE, which does not jump, so the nested command runs.
        cw.visitGetScoreboard()
        getterSource.invoke()
        cw.loadLocal(sourceObjective)
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        // Each opcode is the inverse of its operator and skips the nested command when the
        // comparison fails. An operator outside these five stops code generation with an exception
        // rather than emitting a branch.
        when(val operator = command["comparison"] as String) {
            "<" -> cw.executeIf(Opcodes.IF_ICMPGE, ScoreLessThanAction(command, context, cw, definedFunctions))
            "=" -> cw.executeIf(Opcodes.IF_ICMPNE, ScoreEqualAction(command, context, cw, definedFunctions))
            ">" -> cw.executeIf(Opcodes.IF_ICMPLE, ScoreGreaterThanAction(command, context, cw, definedFunctions))
            "<=" -> cw.executeIf(Opcodes.IF_ICMPGT, ScoreLessOrEqualAction(command, context, cw, definedFunctions))
            ">=" -> cw.executeIf(Opcodes.IF_ICMPLT, ScoreGreaterOrEqualAction(command, context, cw, definedFunctions))
            else -> throw UnsupportedOperationException("Unknown score comparison operator: $operator")
        }
    }
}
