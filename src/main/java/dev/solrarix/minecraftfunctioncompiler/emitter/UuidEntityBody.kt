/*
 * Acts as a per-level body: it loads the instruction's UUID, looks the entity up in the current
 * level, stores it under the entity name, and runs the body inside an IFNONNULL check.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import java.util.UUID
import net.minecraft.class_1297
import org.objectweb.asm.Opcodes

internal class UuidEntityBody(private val context: EmitterContext): (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        context.fieldStorage.loadUUID(context.codeWriter, context.instruction.get("uuid") as UUID)
        context.codeWriter.writeMapped(MappedUsageDefinitions.serverLevel_getEntity)
        val uidLocal = context.codeWriter.generateUniqueLocal("\$Entity")
        val end2 = context.storeCreate("entity", uidLocal, class_1297::class.java)
        context.codeWriter.loadLocal(uidLocal)

        // endIf closes before end2, so the if block lies inside the local's scope.
        val endIf = context.codeWriter.executeIf(Opcodes.IFNONNULL)
        context.run()
        endIf()
        end2()
    }
}
