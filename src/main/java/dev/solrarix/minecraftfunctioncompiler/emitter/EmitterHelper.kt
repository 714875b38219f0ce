/*
 * Emits range tests for a float already on the operand stack, choosing the comparison by which
 * bounds are present.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument
import org.objectweb.asm.Opcodes

// Compares the float on top of the stack against the range and emits exec guarded by the result
fun EmitterContext.checkFloatRange(range: FloatRangeArgument, exec: EmitterContext.() -> Unit) {
	val minimum = range.minimum
	val maximum = range.maximum


	// Single-bound cases come first, so the equality case only sees both bounds set.
	when {
		minimum != null && maximum == null -> {
			codeWriter.writeFloat(minimum)
			// FCMPL gives -1 when the value is below minimum or either is NaN.
			codeWriter.methodVisitor.visitInsn(Opcodes.FCMPL)
			codeWriter.writeInt(-1)
			val endIf = codeWriter.executeIf(Opcodes.IF_ICMPNE)
			exec(this)
			endIf()
		}

		minimum == null && maximum != null -> {
			codeWriter.writeFloat(maximum)
			// FCMPG gives 1 when the value exceeds maximum or either is NaN.
			codeWriter.methodVisitor.visitInsn(Opcodes.FCMPG)
			codeWriter.writeInt(1)
			val endIf = codeWriter.executeIf(Opcodes.IF_ICMPNE)
			exec(this)
			endIf()
		}

		minimum != null && minimum == maximum -> {
			codeWriter.writeFloat(minimum)
			codeWriter.methodVisitor.visitInsn(Opcodes.FCMPG)
			val endIf = codeWriter.executeIf(Opcodes.IFNE)
			exec(this)
			endIf()
		}

		minimum != null -> {
			val uid = codeWriter.generateUniqueLocal("\$Float")
			// The value is tested twice, so it goes into a fresh local; for range 1..3 and value
			// 2, FCMPL gives 1 and FCMPG gives -1, passing both tests.
			val end = codeWriter.storeLocal(uid, Float::class.java)

			codeWriter.loadLocal(uid)
			codeWriter.writeFloat(minimum)
			codeWriter.methodVisitor.visitInsn(Opcodes.FCMPL)
			codeWriter.writeInt(-1)
			val endIf1 = codeWriter.executeIf(Opcodes.IF_ICMPNE)

			codeWriter.loadLocal(uid)
			codeWriter.writeFloat(maximum!!)
			codeWriter.methodVisitor.visitInsn(Opcodes.FCMPG)
			codeWriter.writeInt(1)
			val endIf2 = codeWriter.executeIf(Opcodes.IF_ICMPNE)

			exec(this)

			endIf2()
			endIf1()
			end()
		}
	}



}
