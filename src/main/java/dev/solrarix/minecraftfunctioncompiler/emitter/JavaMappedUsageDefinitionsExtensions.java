/*
 * Each wrapper passes the receiver first and then any arguments to CodeWriter.writeTarget, which
 * loads them in that order, records the call and stores a non-void result in a new register. Each
 * wrapper's slot index must match the entry of TARGETS it expects, so reordering TARGETS changes
 * what these wrappers emit.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

import static dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterTargets.TARGETS;

/**
 * The JDK counterpart of the version's MappedUsageDefinitionsExtensions: each wrapper emits one
 * call or field read through a fixed slot of impl/EmitterTargets.TARGETS. Parameters named self
 * are the receiver.
 */
public final class JavaMappedUsageDefinitionsExtensions {

    private JavaMappedUsageDefinitionsExtensions() {}

    public static BytecodeRegister callMap_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
        return codeWriter.writeTarget(TARGETS[0], self, r0);
    }

    public static BytecodeRegister callOptional_get(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(TARGETS[6], self);
    }

    public static BytecodeRegister callThreadLocal_get(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(TARGETS[13], self);
    }

    /**
     * Any register writeTarget returns is dropped, so the caller gets nothing back.
     */
    public static void callThreadLocal_set(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
        codeWriter.writeTarget(TARGETS[14], self, r0);
    }

    /**
     * These loads take no operands: writeTarget only records the field read and stores its value
     * in a new register.
     */
    public static BytecodeRegister loadBoolean_FALSE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(TARGETS[15]);
    }

    public static BytecodeRegister loadBoolean_TRUE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(TARGETS[16]);
    }

}
