/*
 * Emits code that reads the source and target scores and runs the nested code only when the chosen
 * comparison holds, with source on the left.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardCompareOperation
import org.objectweb.asm.Opcodes

internal object ScoreCompareEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("source")
        context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
        context.load("target")
        context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
        // Source is pushed first and sits below target, so IF_ICMPLT tests source < target; with
        // source 3 and target 5, LT holds and GE does not.
        val endIf = context.codeWriter.executeIf(when(context.instruction["compareOperation"] as ScoreboardCompareOperation) {
            ScoreboardCompareOperation.LT -> Opcodes.IF_ICMPLT
            ScoreboardCompareOperation.LE -> Opcodes.IF_ICMPLE
            ScoreboardCompareOperation.EQ -> Opcodes.IF_ICMPEQ
            ScoreboardCompareOperation.NE -> Opcodes.IF_ICMPNE
            ScoreboardCompareOperation.GE -> Opcodes.IF_ICMPGE
            ScoreboardCompareOperation.GT -> Opcodes.IF_ICMPGT
        })
        context.run()
        // Closes the conditional after the body so control rejoins here whether or not the
        // comparison held.
        endIf()
    }
}
