package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes.GOTO
import org.objectweb.asm.Opcodes.IFEQ
import org.objectweb.asm.Opcodes.IFNE
import org.objectweb.asm.Opcodes.IFNONNULL
import org.objectweb.asm.Opcodes.IFNULL

/**
 * Emits a check of the entity's team name against the instruction's team string. It runs the
 * nested instructions on a match, or, when negated, when the entity has no team or a different
 * one.
 */
object TeamCondition: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		// In both branches, getTeam is called a second time only after the null test passes, so
		// getName is never called on a null team.
		if(context.instruction["negated"] as Boolean) {
			context.load("entity")
			context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTeam)

			val label = Label()
			val endIf = context.codeWriter.executeIf(IFNULL)
			// A null team counts as not being on the named team, so this jump goes straight to the
			// body.
			context.codeWriter.methodVisitor.visitJumpInsn(GOTO, label)
			endIf()

			// The literal is pushed first, so it is the receiver of String.equals and the team
			// name is the argument.
			context.codeWriter.writeString(context.instruction["team"] as String)
			context.load("entity")
			context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTeam)
			context.codeWriter.writeMapped(MappedUsageDefinitions.team_getName)
			context.codeWriter.writeMapped(JavaMappedUsageDefinitions.String_equals)

			// String.equals leaves 0 on a mismatch; this guard runs the body only in that case, or
			// after the jump from the null test.
			val endIf2 = context.codeWriter.executeIf(IFEQ)
			context.codeWriter.methodVisitor.visitLabel(label)
			context.run()
			endIf2()
		}else {
			val label = Label()

			context.load("entity")
			context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTeam)
			val endIf = context.codeWriter.executeIf(IFNONNULL)
			context.codeWriter.writeString(context.instruction["team"] as String)
			context.load("entity")
			context.codeWriter.writeMapped(MappedUsageDefinitions.entity_getTeam)
			context.codeWriter.writeMapped(MappedUsageDefinitions.team_getName)
			context.codeWriter.writeMapped(JavaMappedUsageDefinitions.String_equals)

			// On a match, this jumps to the body; a null team or a mismatch falls through to the
			// GOTO, which skips it.
			context.codeWriter.methodVisitor.visitJumpInsn(IFNE, label)

			endIf()
			val after = Label()
			context.codeWriter.methodVisitor.visitJumpInsn(GOTO, after)

			context.codeWriter.methodVisitor.visitLabel(label)
			context.run()
			context.codeWriter.methodVisitor.visitLabel(after)
		}
	}

}
