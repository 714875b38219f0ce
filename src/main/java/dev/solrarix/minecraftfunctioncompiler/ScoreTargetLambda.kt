/*
 * Starts the comparison chain: with the target objective's local name bound, asks the context to
 * bind "sourceObjective" and continues in ScoreSourceLambda.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreTargetLambda(private val cw: CodeWriter, private val command: Command, private val definedFunctions: Map<class_2960, List<CommandLike>>): (String, GeneratorCommandContext) -> Unit {
    override fun invoke(targetObjective: String, context: GeneratorCommandContext) {
        context.runWithObjective(cw, command.get<String>("sourceObjective"), ScoreSourceLambda(cw, command, targetObjective, definedFunctions))
    }
}
