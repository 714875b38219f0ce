/*
 * Emits bytecode that reads two holders' scores and runs the nested command only when the chosen
 * comparison holds. The target score is pushed first and the source score second, so every branch
 * opcode compares target against source. The holder names come from emitter callbacks,
 * getterTarget from the constructor and sourceSource from invoke, while both objectives are loaded
 * from named locals.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes

class ScoreComparisonLambda(private val cw: CodeWriter, private val getterTarget: () -> Unit, private val targetObjective: String, private val sourceObjective: String, private val command: Command, private val context: GeneratorCommandContext, private val definedFunctions: Map<class_2960, List<CommandLike>>): (() -> Unit) -> Unit {
    override fun invoke(sourceSource: () -> Unit) {
        // getterTarget must emit the holder name between the Scoreboard and the Objective,
        // matching the String-then-Objective descriptor of getOrCreatePlayerScore.
        cw.visitGetScoreboard()
        getterTarget()
        cw.loadLocal(targetObjective)
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        // The source side repeats the same sequence, leaving the source score on top of the target
        // score.
        cw.visitGetScoreboard()
        sourceSource()
        cw.loadLocal(sourceObjective)
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getOrCreatePlayerScore", "(Ljava/lang/String;Lnet/minecraft/world/scores/Objective;)Lnet/minecraft/world/scores/Score;")
        cw.callMethod("net/minecraft/world/scores/Score", "getScore", "()I")
        // With target 3, source 5 and "<", IF_ICMPGE does not jump because 3 < 5, so the command
        // runs; an unknown operator throws while generating, not when the code runs.
        val operator = command.get<String>("comparison")

        // Each branch jumps over the nested command when the comparison fails
        when (operator) {
            "=" -> cw.executeIf(Opcodes.IF_ICMPNE, EqualLambda(command, context, cw, definedFunctions))
            "<" -> cw.executeIf(Opcodes.IF_ICMPGE, LessThanLambda(command, context, cw, definedFunctions))
            "<=" -> cw.executeIf(Opcodes.IF_ICMPGT, LessThanOrEqualLambda(command, context, cw, definedFunctions))
            ">" -> cw.executeIf(Opcodes.IF_ICMPLE, GreaterThanLambda(command, context, cw, definedFunctions))
            ">=" -> cw.executeIf(Opcodes.IF_ICMPLT, GreaterThanOrEqualLambda(command, context, cw, definedFunctions))
            else -> throw UnsupportedOperationException("Unknown score comparison operator: $operator")
        }
    }
}
