/*
 * Starts the range form of a score test: it resolves the single "target" holder and passes
 * ScoreGetterStoreAction, which receives the holder's getter and stores the score for the range
 * check.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreRangeTargetAction(
    private val cw: CodeWriter,
    private val command: Command,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (String, GeneratorCommandContext) -> Unit {

    override fun invoke(targetObjective: String, context: GeneratorCommandContext) {
        CodeGenerator.visitGetSingleScoreHolder(cw, context, command["target"] as ScoreHolderArgument,
            ScoreGetterStoreAction(cw, targetObjective, command, context, definedFunctions)
        )
    }
}
