/*
 * Describes a method call target and finds the method by reflection among the class's declared
 * methods, which sets the invoke opcode and whether the owner is an interface.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import java.lang.reflect.Modifier

import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type

data class MappedFunctionData(val clazz: String, val methodName: String, val methodDescriptor: String): IMappedData {
    val opcode: Int;
    val isInterface: Boolean

    init {
        // Look the method up reflectively to pick the matching invoke instruction
        val method = Class.forName(clazz.replace('/', '.'))
            .declaredMethods
            .firstOrNull { it.name == methodName && Type.getMethodDescriptor(it) == methodDescriptor }!!

        // Static is checked first, so Math.min gets INVOKESTATIC, List.size gets INVOKEINTERFACE,
        // and ArrayList.size gets INVOKEVIRTUAL.
        opcode = when {
            (method.modifiers and Modifier.STATIC) != 0 -> Opcodes.INVOKESTATIC
            method.declaringClass.isInterface -> Opcodes.INVOKEINTERFACE
            else -> Opcodes.INVOKEVIRTUAL
        }
        // This stays true for static interface methods too, even though their opcode is
        // INVOKESTATIC.
        isInterface = method.declaringClass.isInterface
    }
}
