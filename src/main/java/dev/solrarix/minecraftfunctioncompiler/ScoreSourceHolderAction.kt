/*
 * Third step of the two-score comparison: with the target holder's getter in hand, it resolves the
 * single "source" holder and passes both getters and both objective locals on to
 * ScoreComparisonSourceAction, which emits the comparison.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ScoreSourceHolderAction(
    private val cw: CodeWriter,
    private val command: Command,
    private val context: GeneratorCommandContext,
    private val targetObjective: String,
    private val sourceObjective: String,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (() -> Unit) -> Unit {

    override fun invoke(getterTarget: () -> Unit) {
        CodeGenerator.visitGetSingleScoreHolder(
            cw,
            context,
            command["source"] as ScoreHolderArgument,
            ScoreComparisonSourceAction(cw, getterTarget, targetObjective, sourceObjective, command, context, definedFunctions)
        )
    }
}
