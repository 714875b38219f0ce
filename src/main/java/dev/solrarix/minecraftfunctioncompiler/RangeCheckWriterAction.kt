/*
 * Turns a score already stored in a local into range-check bytecode, choosing one of four branch
 * shapes from which bounds are set. Each shape skips the nested command when the score falls
 * outside the range. The two-sided case nests a maximum check inside the minimum check.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes

class RangeCheckWriterAction(
    private val command: Command,
    private val uidLocal: String,
    private val context: GeneratorCommandContext,
    private val cw: CodeWriter,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : (CodeWriter) -> Unit {

    override fun invoke(writer: CodeWriter) {
        // Compares the stored score against whichever range bounds are present
        val range = command["range"] as IntRangeArgument
        // If both bounds are null, no branch matches and nothing is emitted for the nested
        // command.
        if(range.minimum != null && range.maximum == null) {
            writer.loadLocal(uidLocal)
            writer.writeInt(range.minimum!!)
            writer.executeIf(Opcodes.IF_ICMPLT, RangeMinOnlyCommandAction(command, context, cw, definedFunctions))
        }
        else if(range.maximum != null && range.minimum == null) {
            writer.loadLocal(uidLocal)
            writer.writeInt(range.maximum!!)
            writer.executeIf(Opcodes.IF_ICMPGT, RangeMaxOnlyCommandAction(command, context, cw, definedFunctions))
        }
        else if(range.minimum != null && range.minimum == range.maximum) {
            writer.loadLocal(uidLocal)
            writer.writeInt(range.minimum!!)
            writer.executeIf(Opcodes.IF_ICMPNE, RangeExactCommandAction(command, context, cw, definedFunctions))
        }
        else if(range.minimum != null && range.maximum != null) {
            writer.loadLocal(uidLocal)
            writer.writeInt(range.minimum!!)
            writer.executeIf(Opcodes.IF_ICMPLT, RangeBoundedCommandAction(writer, uidLocal, range, command, context, cw, definedFunctions))
        }
    }
}
