package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes.IF_ICMPLE

/**
 * Second half of a two-sided range check. It writes into storeLocal, the same writer that emitted
 * the minimum comparison, so both tests share one scope.
 */
class MinMaxRangeBody(private val storeLocal: CodeWriter, private val uidLocal: String, private val range: IntRangeArgument, private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        // Pushes the score, then the maximum. IF_ICMPLE compares them as score <= maximum, so for
        // 3..7 and score 5 the test is 5 <= 7.
        storeLocal.loadLocal(uidLocal)
        storeLocal.writeInt(range.maximum)
        storeLocal.executeIf(IF_ICMPLE, MinMaxRangeMaxBody(command, context, cw, definedFunctions))
    }
}
