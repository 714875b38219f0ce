/*
 * Emits the outer loop over the command's "targets" holders and places a fresh skip label right
 * after everything that loop emits, so a jump to skip leaves both holder loops.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label

internal class TargetHolderEmitter(
    private val cw: CodeWriter,
    private val command: Command,
    private val sourceObjective: String
) : (String, GeneratorCommandContext) -> Unit {
    override fun invoke(targetObjective: String, context: GeneratorCommandContext) {
        val skip = Label()
        CodeGenerator.visitForEachScoreHolder(cw, context, command.get<ScoreHolderArgument>("targets"),
            SourceHolderEmitter(cw, context, command, targetObjective, sourceObjective, skip)
        )
        cw.methodVisitor.visitLabel(skip)
    }
}
