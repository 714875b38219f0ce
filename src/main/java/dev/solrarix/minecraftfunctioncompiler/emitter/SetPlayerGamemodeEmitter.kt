package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.Gamemode
import net.minecraft.class_3222
import org.objectweb.asm.Opcodes.POP

/**
 * Emits a call that sets a player's game mode: the entity is cast to class_3222, the game type
 * constant for the instruction's gamemode is pushed as the argument, and the call's result is then
 * discarded to keep the operand stack balanced.
 */
object SetPlayerGamemodeEmitter: (EmitterContext) -> Unit {

	override fun invoke(context: EmitterContext) {
		context.load("entity")
		context.codeWriter.castType(class_3222::class.java)
		// Exhaustive over Gamemode, so each value maps to exactly one game type constant.
		when(context.instruction["gamemode"] as Gamemode) {
			Gamemode.SURVIVAL -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_SURVIVAL, true)
			Gamemode.CREATIVE -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_CREATIVE, true)
			Gamemode.ADVENTURE -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_ADVENTURE, true)
			Gamemode.SPECTATOR -> context.codeWriter.writeMapped(MappedUsageDefinitions.gameType_SPECTATOR, true)
		}
		context.codeWriter.writeMapped(MappedUsageDefinitions.serverPlayer_setGameMode)
		context.codeWriter.methodVisitor.visitInsn(POP) // Pop return value
	}

}
