/*
 * Emits the inner command; RangeStoreHandler guards it with IF_ICMPLT, so for 3.. a score of 3
 * runs it and 2 does not.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class MinOnlyRangeBody(private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        CodeGenerator.generateCommandLike(command["command"] as CommandLike, context, cw, definedFunctions)
    }
}
