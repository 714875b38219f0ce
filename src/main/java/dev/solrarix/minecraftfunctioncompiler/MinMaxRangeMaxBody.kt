/*
 * Innermost body of a two-bound range, reached only past both the minimum and maximum checks, so
 * for 3..7 it runs on scores 3 through 7.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

class MinMaxRangeMaxBody(private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        CodeGenerator.generateCommandLike(command["command"] as CommandLike, context, cw, definedFunctions)
    }
}
