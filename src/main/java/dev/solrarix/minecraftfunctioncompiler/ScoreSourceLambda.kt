/*
 * Receives the name of the local holding the source objective and resolves the command's "target"
 * holder, continuing in ScoreSourceHolderLambda, so the target is resolved before the source.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreSourceLambda(private val cw: CodeWriter, private val command: Command, private val targetObjective: String, private val definedFunctions: Map<class_2960, List<CommandLike>>): (String, GeneratorCommandContext) -> Unit {
    override fun invoke(sourceObjective: String, context: GeneratorCommandContext) {
        CodeGenerator.visitGetSingleScoreHolder(cw, context, command.get<ScoreHolderArgument>("target"), ScoreSourceHolderLambda(cw, context, command, targetObjective, sourceObjective, definedFunctions))
    }
}
