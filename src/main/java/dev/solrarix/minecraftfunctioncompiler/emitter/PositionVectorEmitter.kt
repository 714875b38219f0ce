/*
 * Builds a new class_243 from three doubles worked out from the instruction's WorldCoordinates,
 * then runs the nested code with it stored as to. Each axis is either absolute, pushing the
 * literal value, or relative, reading that axis from the from position and adding the offset.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates
import net.minecraft.class_243
import org.objectweb.asm.Opcodes

internal object PositionVectorEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        // newObject is called before the arguments are pushed and endNew after them, so x, y and z
        // must be pushed in that order in between, matching the three-double constructor.
        val endNew = context.codeWriter.newObject(class_243::class.java, *arrayOf(Double::class.javaPrimitiveType!!, Double::class.javaPrimitiveType!!, Double::class.javaPrimitiveType!!))
        val pos = context.instruction["position"] as WorldCoordinates
        if(pos.isXRelative) {
            context.load("from")
            context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_x, true)
            // A zero offset emits no DADD; a relative x of 2.5 from 10.0 gives 12.5, while a
            // relative 0 simply reuses 10.0.
            if(pos.x != 0.0) {
                context.codeWriter.writeDouble(pos.x)
                context.codeWriter.methodVisitor.visitInsn(Opcodes.DADD)
            }
        }
        else {
            // Absolute axes ignore from entirely; an x of 3.0 is pushed as 3.0 whatever the
            // starting position.
            context.codeWriter.writeDouble(pos.x)
        }

        if(pos.isYRelative) {
            context.load("from")
            context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_y, true)
            if(pos.y != 0.0) {
                context.codeWriter.writeDouble(pos.y)
                context.codeWriter.methodVisitor.visitInsn(Opcodes.DADD)
            }
        }
        else {
            context.codeWriter.writeDouble(pos.y)
        }

        if(pos.isZRelative) {
            context.load("from")
            context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_z, true)
            if(pos.z != 0.0) {
                context.codeWriter.writeDouble(pos.z)
                context.codeWriter.methodVisitor.visitInsn(Opcodes.DADD)
            }
        }
        else {
            context.codeWriter.writeDouble(pos.z)
        }
        // Completes construction once z is on the stack, leaving the new vector ready to be
        // stored.
        endNew()
        context.runStored("to", "\$Position", class_243::class.java)
    }
}
