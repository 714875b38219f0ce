/*
 * Emits the upper-bound half of a two-sided range test, placed as the body of a passed minimum
 * check so that both bounds must hold before the command runs.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960
import org.objectweb.asm.Opcodes

class RangeBoundedCommandAction(
    private val writer: CodeWriter,
    private val uidLocal: String,
    private val range: IntRangeArgument,
    private val command: Command,
    private val context: GeneratorCommandContext,
    private val cw: CodeWriter,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : () -> Unit {

    override fun invoke() {
        writer.loadLocal(uidLocal)
        writer.writeInt(range.maximum!!)
        // With range 3..7, a stored score of 8 jumps past the command here, while 5 falls through
        // into it.
        writer.executeIf(Opcodes.IF_ICMPGT, RangeBoundedUpperCommandAction(command, context, cw, definedFunctions))
    }
}
