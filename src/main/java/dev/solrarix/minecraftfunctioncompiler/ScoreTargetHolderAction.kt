/*
 * Second step of the two-score comparison: once the source objective local is known, it resolves
 * the single "target" holder and hands its getter, with both objective locals, to
 * ScoreSourceHolderAction.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreTargetHolderAction(
    private val cw: CodeWriter,
    private val command: Command,
    private val targetObjective: String,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (String, GeneratorCommandContext) -> Unit {

    override fun invoke(sourceObjective: String, context: GeneratorCommandContext) {
        CodeGenerator.visitGetSingleScoreHolder(
            cw, context, command["target"] as ScoreHolderArgument,
            ScoreSourceHolderAction(cw, command, context, targetObjective, sourceObjective, definedFunctions)
        )
    }
}
