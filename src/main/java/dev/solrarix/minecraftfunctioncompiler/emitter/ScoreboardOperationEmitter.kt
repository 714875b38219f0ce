/*
 * Compiles a scoreboard operation into bytecode that reads the int values of the source and target
 * Score objects, combines them, and writes the result into the target with the mapped setScore
 * call. Most cases build the stack as target Score, then the value to set; SWAP and DIVIDE/MODULO
 * park Score objects in unique locals and close those scopes in reverse order. Unlisted operations
 * emit nothing.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.il.ScoreboardOperation

import net.minecraft.class_267
import org.objectweb.asm.Opcodes

object ScoreboardOperationEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        val operation = context.instruction["operation"] as ScoreboardOperation
        when(operation) {
            ScoreboardOperation.SET -> {
                context.load("target")
                context.load("source")
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                // The stack goes from target, source to target, source int, so setScore copies the
                // source value into the target.
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
            }
            ScoreboardOperation.SWAP -> {
                context.load("target")
                // Scope
                val targetScore = context.codeWriter.generateUniqueLocal("${'$'}Score")
                val targetEnd = context.codeWriter.storeLocal(targetScore, class_267::class.java)
                context.load("source")
                // Scope
                val sourceScore = context.codeWriter.generateUniqueLocal("${'$'}Score")
                val sourceEnd = context.codeWriter.storeLocal(sourceScore, class_267::class.java)
                // Both values are read before either write: with target 3 and source 7 the stack
                // is source, 3, target, 7, so the first setScore sets target to 7 and the second
                // sets source to 3.
                context.codeWriter.loadLocal(sourceScore)
                context.codeWriter.loadLocal(targetScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                context.codeWriter.loadLocal(targetScore)
                context.codeWriter.loadLocal(sourceScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
                sourceEnd()
                targetEnd()
            }
            ScoreboardOperation.DIVIDE, ScoreboardOperation.MODULO -> {
                // The target Score and its int are kept in separate locals: setScore needs the
                // object afterwards, and the dividend is read before the source is loaded and
                // tested.
                context.load("target")
                // Scope 0 - Stored target Score
                val targetScore = context.codeWriter.generateUniqueLocal("${'$'}Score")
                val targetScoreEnd = context.codeWriter.storeLocal(targetScore, class_267::class.java)
                context.codeWriter.loadLocal(targetScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                // Scope 1 - Stored int
                val targetIntScore = context.codeWriter.generateUniqueLocal("${'$'}Score")
                val targetEnd1 = context.codeWriter.storeLocal(targetIntScore, Int::class.java)
                context.load("source")
                // Scope 2 - Stored Score
                val sourceScore = context.codeWriter.generateUniqueLocal("${'$'}Score")
                val sourceEnd = context.codeWriter.storeLocal(sourceScore, class_267::class.java)
                context.codeWriter.loadLocal(sourceScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                // A zero divisor leaves through the exception scope
                context.codeWriter.methodVisitor.visitJumpInsn(Opcodes.IFEQ, context.newScopes[context.scopeId("exceptionScope")]!!.breakLabel)
                // Past the zero test the stack is rebuilt as target Score, dividend, divisor; a
                // jump taken at zero skips setScore, so the target keeps its value.
                context.codeWriter.loadLocal(targetScore)
                context.codeWriter.loadLocal(targetIntScore)
                context.codeWriter.loadLocal(sourceScore)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                // Floor semantics: target -7 and source 2 give -4 for DIVIDE and 1 for MODULO.
                if(operation == ScoreboardOperation.DIVIDE) {
                    context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_floorDiv)
                } else {
                    context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_floorMod)
                }
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
                sourceEnd()
                targetEnd1()
                targetScoreEnd()
            }
            ScoreboardOperation.MIN, ScoreboardOperation.MAX -> {
                context.load("target")
                // The duplicated target is swapped above the source's int, so the stack becomes
                // target, source int, target int before min or max; target 5 and source 9 give 5
                // for MIN.
                context.codeWriter.methodVisitor.visitInsn(Opcodes.DUP)
                context.load("source")
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                context.codeWriter.methodVisitor.visitInsn(Opcodes.SWAP)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                if(operation == ScoreboardOperation.MIN) {
                    context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_min)
                } else {
                    context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_max)
                }
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
            }
            ScoreboardOperation.PLUS, ScoreboardOperation.MINUS, ScoreboardOperation.MULTIPLY -> {
                context.load("target")
                context.codeWriter.methodVisitor.visitInsn(Opcodes.DUP)
                context.load("source")
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                context.codeWriter.methodVisitor.visitInsn(Opcodes.SWAP)
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
                // PLUS and MULTIPLY commute, so only MINUS swaps, giving target int minus source
                // int: target 10 and source 4 give 6. Int arithmetic wraps on overflow.
                when(operation) {
                    ScoreboardOperation.PLUS -> context.codeWriter.methodVisitor.visitInsn(Opcodes.IADD)
                    ScoreboardOperation.MINUS -> {
                        context.codeWriter.methodVisitor.visitInsn(Opcodes.SWAP)
                        context.codeWriter.methodVisitor.visitInsn(Opcodes.ISUB)
                    }
                    else -> context.codeWriter.methodVisitor.visitInsn(Opcodes.IMUL)
                }
                context.codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
            }
            else -> {}
        }
    }
}
