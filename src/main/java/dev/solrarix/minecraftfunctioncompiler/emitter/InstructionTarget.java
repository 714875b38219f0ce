package dev.solrarix.minecraftfunctioncompiler.emitter;

import org.objectweb.asm.Type;

/**
 * A member that emitted code calls or accesses. Owners are internal names ("java/util/Map"), and
 * descriptors are JVM descriptors.
 */
public sealed interface InstructionTarget {

    /**
     * The opcode is chosen from the flags in the order static, interface, special, virtual.
     * usesExecutionContext is set on the calls that read or run with the current execution context
     * (ThreadLocal get/set, function calls); nothing reads it yet.
     */
    record FunctionTarget(String className, String name, String descriptor, boolean isStatic, boolean isInterface, boolean isSpecial, boolean usesExecutionContext) implements InstructionTarget {

        public static FunctionTarget initFunction(Class<?> owner, Class<?>... params) {
            return new FunctionTarget(Type.getInternalName(owner), "<init>", Type.getMethodDescriptor(Type.VOID_TYPE, types(params)), false, false, true, false);
        }

        public static FunctionTarget staticFunction(Class<?> owner, String name, Class<?> returnType, Class<?>... params) {
            return new FunctionTarget(Type.getInternalName(owner), name, Type.getMethodDescriptor(Type.getType(returnType), types(params)), true, owner.isInterface(), false, false);
        }

        private static Type[] types(Class<?>[] classes) {
            Type[] types = new Type[classes.length];
            for(int i = 0; i < classes.length; i++) types[i] = Type.getType(classes[i]);
            return types;
        }
    }

    /**
     * A read pushes the field's value; a write takes the value (after the receiver when not
     * static).
     */
    record FieldTarget(String className, String name, String descriptor, boolean isStatic, boolean isWrite) implements InstructionTarget {
    }

}
