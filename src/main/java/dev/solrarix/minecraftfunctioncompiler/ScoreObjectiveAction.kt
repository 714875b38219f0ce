/*
 * Starts a comparison between two scores: given the target objective local, it has the context
 * supply the "sourceObjective" objective and then continues into ScoreTargetHolderAction with
 * both.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreObjectiveAction(
    private val cw: CodeWriter,
    private val command: Command,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (String, GeneratorCommandContext) -> Unit {

    override fun invoke(targetObjective: String, context: GeneratorCommandContext) {
        context.runWithObjective(
            cw,
            command["sourceObjective"] as String,
            ScoreTargetHolderAction(cw, command, targetObjective, definedFunctions)
        )
    }
}
