/*
 * Emits code that reads a score and runs the nested code only when it falls inside the
 * instruction's IntRangeArgument, or outside it when negate is set. Ranges open on one side and
 * single values compare once against the score left on the stack. A range with two different
 * bounds stores the score in a unique local so it can be compared against both bounds.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

internal object ScoreRangeEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        context.load("score")
        context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
        val range = context.instruction["range"] as IntRangeArgument

        val negate = context.instruction["negate"] as Boolean
        // Only a minimum: a score of 5 with minimum 3 passes IF_ICMPGE, and negated uses
        // IF_ICMPLT, the exact opposite test.
        if(range.minimum != null && range.maximum == null) {
            context.codeWriter.writeInt(range.minimum!!)
            val endIf = context.codeWriter.executeIf(if(negate) Opcodes.IF_ICMPLT else Opcodes.IF_ICMPGE)
            context.run()
            endIf()
        }
        else if(range.minimum == null && range.maximum != null) {
            // Only a maximum: IF_ICMPLE keeps scores up to the bound, and IF_ICMPGT keeps the ones
            // above it.
            context.codeWriter.writeInt(range.maximum!!)
            val endIf = context.codeWriter.executeIf(if(negate) Opcodes.IF_ICMPGT else Opcodes.IF_ICMPLE)
            context.run()
            endIf()
        }
        else if(range.minimum != null && range.minimum == range.maximum) {
            // Equal bounds collapse to one equality test, so 4..4 checks score == 4.
            context.codeWriter.writeInt(range.minimum!!)
            val endIf = context.codeWriter.executeIf(if(negate) Opcodes.IF_ICMPNE else Opcodes.IF_ICMPEQ)
            context.run()
            endIf()
        }
        else if(range.minimum != null) {
            // Two bounds need the score twice, so it is kept in a fresh local instead of being
            // read from the entity again.
            val uid = context.codeWriter.generateUniqueLocal("\$Score")
            val end = context.codeWriter.storeLocal(uid, Int::class.javaPrimitiveType!!)
            // Not negated: the nested conditionals form an AND, so 1..10 runs the body for 7 but
            // not for 0 or 11.
            if(!negate) {
                context.codeWriter.loadLocal(uid)
                context.codeWriter.writeInt(range.minimum!!)
                val endIf = context.codeWriter.executeIf(Opcodes.IF_ICMPGE)
                context.codeWriter.loadLocal(uid)
                context.codeWriter.writeInt(range.maximum!!)
                val endIf2 = context.codeWriter.executeIf(Opcodes.IF_ICMPLE)
                context.run()
                endIf2()
                endIf()
            }
            else {
                // A score inside the range jumps past the body
                val skip = Label()
                context.codeWriter.loadLocal(uid)
                context.codeWriter.writeInt(range.minimum!!)
                val endIf = context.codeWriter.executeIf(Opcodes.IF_ICMPGE)
                context.codeWriter.loadLocal(uid)
                context.codeWriter.writeInt(range.maximum!!)
                val endIf2 = context.codeWriter.executeIf(Opcodes.IF_ICMPLE)
                // Reached only when both tests pass; closing both conditionals after this jump
                // lets an out-of-range score fall through to the body.
                context.codeWriter.methodVisitor.visitJumpInsn(Opcodes.GOTO, skip)
                endIf2()
                endIf()
                // For 1..10, a score of 11 fails the maximum test and reaches the body, while 5
                // has already jumped to skip.
                context.run()
                context.codeWriter.methodVisitor.visitLabel(skip)
            }
            // Invoked after both branches so the local stays available to every load above.
            end()
        }
    }
}
