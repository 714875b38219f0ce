package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes.IF_ICMPGT

/**
 * Second half of a two-sided range check. It writes into storeLocal, the same writer that emitted
 * the minimum comparison, so both tests share one scope.
 */
class MinMaxRangeBody(private val storeLocal: CodeWriter, private val uidLocal: String, private val range: IntRangeArgument, private val command: Command, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : () -> Unit {
    override fun invoke() {
        // Pushes the score, then the maximum. IF_ICMPGT skips the body when score > maximum, so for
        // 3..7 a score of 5 runs it and 8 does not.
        storeLocal.loadLocal(uidLocal)
        storeLocal.writeInt(range.maximum!!)
        storeLocal.executeIf(IF_ICMPGT, MinMaxRangeMaxBody(command, context, cw, definedFunctions))
    }
}
