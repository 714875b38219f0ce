/*
 * Given the source objective local, resolves the command's "targetObjective" through the context
 * and continues into TargetHolderEmitter with both objective names.
 */
package dev.solrarix.minecraftfunctioncompiler

internal class SourceObjectiveEmitter(private val cw: CodeWriter, private val command: Command) :
    ((String, GeneratorCommandContext) -> Unit) {
    override fun invoke(sourceObjective: String, context: GeneratorCommandContext) {
        context.runWithObjective(cw, command.get<String>("targetObjective"),
            TargetHolderEmitter(cw, command, sourceObjective)
        )
    }
}
