/*
 * Invoked with the writer for the stored score local, it picks a comparison from which bounds of
 * the "range" argument are set. It then emits a conditional jump that skips the nested command's
 * code when the score falls outside the range. A two-bound range checks only the minimum here and
 * leaves the maximum check to MinMaxRangeBody.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes.IF_ICMPNE
import org.objectweb.asm.Opcodes.IF_ICMPLT
import org.objectweb.asm.Opcodes.IF_ICMPGT

class RangeStoreHandler(private val command: Command, private val uidLocal: String, private val context: GeneratorCommandContext, private val cw: CodeWriter, private val definedFunctions: Map<class_2960, List<CommandLike>>) : (CodeWriter) -> Unit {
    override fun invoke(storeLocal: CodeWriter) {
        val range = command["range"] as IntRangeArgument
        if(range.minimum != null && range.maximum == null) {
            // Operand order matters: score first, bound second, making IF_ICMPLT skip the body
            // when score < minimum.
            storeLocal.loadLocal(uidLocal)
            storeLocal.writeInt(range.minimum)
            storeLocal.executeIf(IF_ICMPLT, MinOnlyRangeBody(command, context, cw, definedFunctions))
        }else
        if(range.maximum != null && range.minimum == null) {
            storeLocal.loadLocal(uidLocal)
            storeLocal.writeInt(range.maximum)
            storeLocal.executeIf(IF_ICMPGT, MaxOnlyRangeBody(command, context, cw, definedFunctions))
        }else
        if(range.minimum != null && range.minimum == range.maximum) {
            storeLocal.loadLocal(uidLocal)
            storeLocal.writeInt(range.minimum)
            storeLocal.executeIf(IF_ICMPNE, ExactRangeBody(command, context, cw, definedFunctions))
        }else
        if(range.minimum != null && range.maximum != null) {
            storeLocal.loadLocal(uidLocal)
            storeLocal.writeInt(range.minimum)
            storeLocal.executeIf(IF_ICMPLT, MinMaxRangeBody(storeLocal, uidLocal, range, command, context, cw, definedFunctions))
        }
    }
}
