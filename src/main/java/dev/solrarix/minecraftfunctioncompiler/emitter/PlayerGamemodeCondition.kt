package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.Gamemode
import net.minecraft.class_3222
import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

/**
 * Emits bytecode that reads a player's current game type and compares it by reference with the
 * constant for the instruction's gamemode, running the nested instructions on a match or, when
 * negated, on a mismatch.
 */
object PlayerGamemodeCondition: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("entity")
		// The entity is cast to class_3222 before reading its game mode field, so this condition
		// assumes the entity is that type.
		context.codeWriter.castType(class_3222::class.java)
		context.codeWriter.writeMapped(MappedUsageDefinitions.serverPlayer_gameMode, true)
		context.codeWriter.writeMapped(MappedUsageDefinitions.serverPlayerGameMode_getGameModeForPlayer)
		val gamemode = context.instruction["gamemode"] as Gamemode
		// The when covers all four Gamemode values, pushing the matching game type constant as the
		// second comparison operand.
		when(gamemode) {
			Gamemode.SURVIVAL -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_SURVIVAL, true)
			Gamemode.CREATIVE -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_CREATIVE, true)
			Gamemode.ADVENTURE -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_ADVENTURE, true)
			Gamemode.SPECTATOR -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_SPECTATOR, true)
		}
		val label = Label()
		// IF_ACMPNE skips the body when the two references differ; IF_ACMPEQ skips it when they
		// are the same object.
		context.codeWriter.methodVisitor.visitJumpInsn(if(context.instruction["negated"] as Boolean) Opcodes.IF_ACMPEQ else Opcodes.IF_ACMPNE, label)
		context.run()
		context.codeWriter.methodVisitor.visitLabel(label)
	}

}
