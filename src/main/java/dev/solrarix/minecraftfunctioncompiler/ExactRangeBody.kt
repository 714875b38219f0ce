/*
 * Emits the inner command; RangeStoreHandler guards it with IF_ICMPNE, so for 5..5 it runs only on
 * a score of 5.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class ExactRangeBody(private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        CodeGenerator.generateCommandLike(command["command"] as CommandLike, context, cw, definedFunctions)
    }
}
