/*
 * Builds a new class_243 from the position, flooring each axis the SwizzleArgument selects, and
 * runs the nested code with it stored as result. Axes that are not selected keep their exact
 * double value.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument
import net.minecraft.class_243

internal object SwizzlePositionEmitter: (EmitterContext) -> Unit {
    override fun invoke(context: EmitterContext) {
        // The coordinates must be pushed in x, y, z order between newObject and endNew, matching
        // the three-double constructor.
        val endNew = context.codeWriter.newObject(class_243::class.java, *arrayOf(Double::class.javaPrimitiveType!!, Double::class.javaPrimitiveType!!, Double::class.javaPrimitiveType!!))
        val swizzle = context.instruction["swizzle"] as SwizzleArgument
        context.load("position")
        context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_x, true)
        // Flooring goes toward negative infinity, so an x of -1.5 becomes -2.0 while 1.5 becomes
        // 1.0.
        if(swizzle.x) {
            context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_floor)
        }

        context.load("position")
        context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_y, true)
        if(swizzle.y) {
            context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_floor)
        }

        context.load("position")
        context.codeWriter.writeMapped(MappedUsageDefinitions.vec3_z, true)
        if(swizzle.z) {
            context.codeWriter.writeMapped(JavaMappedUsageDefinitions.Math_floor)
        }
        // Completes the vector only after all three possibly floored coordinates are on the stack.
        endNew()
        context.runStored("result", "\$Position", class_243::class.java)
    }
}
