/*
 * For one target holder, emits a loop over the command's "source" score holders and generates each
 * target-source pair through TargetScoreEmitter, passing the shared skip label down.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label

internal class SourceHolderEmitter(
    private val cw: CodeWriter,
    private val context: GeneratorCommandContext,
    private val command: Command,
    private val targetObjective: String,
    private val sourceObjective: String,
    private val skip: Label
) : (() -> Unit) -> Unit {
    override fun invoke(targetGetter: () -> Unit) {
        CodeGenerator.visitForEachScoreHolder(cw, context, command.get<ScoreHolderArgument>("source"),
            TargetScoreEmitter(cw, targetGetter, targetObjective, command, sourceObjective, skip)
        )
    }
}
