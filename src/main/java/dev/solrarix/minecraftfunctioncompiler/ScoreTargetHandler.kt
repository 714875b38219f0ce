/*
 * Passes CodeGenerator.visitGetSingleScoreHolder the "target" argument and a ScoreGetterHandler,
 * which stores the holder name that the getter pushes and tests its score against the range.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreTargetHandler(private val cw: CodeWriter, private val command: Command, private val definedFunctions: Map<class_2960, List<CommandLike>>) : (String, GeneratorCommandContext) -> Unit {
    override fun invoke(targetObjective: String, context: GeneratorCommandContext) {
        CodeGenerator.visitGetSingleScoreHolder(cw, context, command["target"] as ScoreHolderArgument, ScoreGetterHandler(cw, targetObjective, command, context, definedFunctions))
    }
}
