/*
 * Takes the emitter for the target holder's name, resolves the command's "source" holder through
 * CodeGenerator.visitGetSingleScoreHolder and hands both emitters to a ScoreComparisonLambda.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreSourceHolderLambda(private val cw: CodeWriter, private val context: GeneratorCommandContext, private val command: Command, private val targetObjective: String, private val sourceObjective: String, private val definedFunctions: Map<class_2960, List<CommandLike>>): (() -> Unit) -> Unit {
    override fun invoke(getterTarget: () -> Unit) {
        CodeGenerator.visitGetSingleScoreHolder(cw, context, command.get<ScoreHolderArgument>("source"), ScoreComparisonLambda(cw, getterTarget, targetObjective, sourceObjective, command, context, definedFunctions))
    }
}
