/*
 * Deferred code-generation step: invoking it emits the nested "command" entry of the command into
 * cw, resolving function calls against definedFunctions.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class CommandLikeBody1(private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        CodeGenerator.generateCommandLike(command["command"] as CommandLike, context, cw, definedFunctions)
    }
}
