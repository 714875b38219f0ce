/*
 * Scans a class's methods with ASM and sends each method named after a MappedData-typed field of
 * MappedData to a MappedUsageMethodVisitor built from that field's value.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.MethodVisitor

internal class MappedFunctionsClassVisitor(api: Int) : ClassVisitor(api) {

    override fun visitMethod(
        access: Int,
        name: String,
        descriptor: String,
        signature: String?,
        exceptions: Array<String?>?,
    ): MethodVisitor? {
        // A missing field makes this lookup fail, so methods without a matching field reach the
        // default visitor; get(null) below reads the field as static.
        val result = kotlin.runCatching { MappedData::class.java.getDeclaredField(name) }
        if(result.isSuccess) {
            val f = result.getOrThrow()
            if(f.type == MappedData::class.java) {
                f.trySetAccessible()

                val o = f.get(null) as MappedData
                return MappedUsageMethodVisitor(api, o)
            }
        }

        return super.visitMethod(access, name, descriptor, signature, exceptions)
    }

}
