/*
 * Callback that generates the command's nested "command" argument with the context and function
 * map fixed at construction, writing through the captured writer.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

internal class CommandLikeEmitter(
    private val command: Command,
    private val newContext: GeneratorCommandContext,
    private val cw: CodeWriter,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : ((CodeWriter) -> Unit) {
    override fun invoke(writer: CodeWriter) {
        CodeGenerator.generateCommandLike(command.get<CommandLike>("command"), newContext, cw,
            definedFunctions)
    }
}
