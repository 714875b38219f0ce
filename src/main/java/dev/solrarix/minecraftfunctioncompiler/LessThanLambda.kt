/*
 * Emits the nested "command" through CodeGenerator as the body for "<", which
 * ScoreComparisonLambda guards with IF_ICMPGE, skipping it when target >= source.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class LessThanLambda(private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>): () -> Unit {
    override fun invoke() {
        CodeGenerator.generateCommandLike(command.get<CommandLike>("command"), context, cw, definedFunctions)
    }
}
