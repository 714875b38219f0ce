/*
 * Describes a field reference by owner, name and type descriptor, and finds that field by
 * reflection to choose GETSTATIC or GETFIELD as primaryOpcode.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import java.lang.reflect.Modifier

import org.objectweb.asm.Opcodes

data class MappedFieldData(val clazz: String, val fieldName: String, val fieldType: String): IMappedData {
    val primaryOpcode: Int;

    init {
        // Look the field up reflectively to decide between static and instance access
        val field = Class.forName(clazz.replace('/', '.'))
            .declaredFields
            .firstOrNull { it.name == fieldName && it.type.descriptorString() == fieldType }!!

        // Only fields declared directly on clazz are searched; if none matches, the !! throws.
        val isStatic = (field.modifiers and Modifier.STATIC) != 0
        primaryOpcode = when (isStatic) {
            true -> Opcodes.GETSTATIC
            false -> Opcodes.GETFIELD
        }
    }
}
