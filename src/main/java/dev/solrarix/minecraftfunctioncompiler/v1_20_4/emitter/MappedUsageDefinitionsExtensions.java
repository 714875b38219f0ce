/*
 * Thin wrappers that each emit one call or static load through CodeWriter.writeTarget, choosing
 * the target by a fixed index into EmitterTargets.TARGETS. Each wrapper forwards its values as
 * operands in parameter order. The index is the only link between a wrapper and its target, so
 * that array's order must match the indices 0 to 35 used here. Void wrappers discard the register
 * that writeTarget returns; the others hand it back so callers can feed it into later calls, as
 * Emitter does with the context, stack and dispatch helpers.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

/**
 * Warning: DO NOT USE OUTSIDE THIS PACKAGE
 */
public final class MappedUsageDefinitionsExtensions {

    /**
     * Private constructor: only the static wrappers are meant to be used.
     */
    private MappedUsageDefinitionsExtensions() {}

    /**
     * Index 0, with operands stack then callback. Emitter passes a CompiledCommandResultStore here
     * and uses the returned register as the stack for the function call.
     */
    public static BytecodeRegister callCommandSourceStack_withCallback(CodeWriter codeWriter, BytecodeValue stack, BytecodeValue callback) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[0], stack, callback);
    }

    /**
     * Index 1, the first void wrapper, with operands collection, index and value in that order.
     */
    public static void callCollectionTag_add(CodeWriter codeWriter, BytecodeValue collection, BytecodeValue index, BytecodeValue value) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[1], collection, index, value);
    }

    /**
     * Index 2 starts the single-operand valueOf wrappers, which run through index 9 with index 3
     * between them.
     */
    public static BytecodeRegister callByteTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[2], value);
    }

    /**
     * Index 3 takes compound, key and value, and unlike the add wrapper it returns a register.
     */
    public static BytecodeRegister callCompoundTag_put(CodeWriter codeWriter, BytecodeValue compound, BytecodeValue key, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[3], compound, key, value);
    }

    public static BytecodeRegister callDoubleTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[4], value);
    }

    public static BytecodeRegister callFloatTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[5], value);
    }

    public static BytecodeRegister callIntTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[6], value);
    }

    public static BytecodeRegister callLongTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[7], value);
    }

    public static BytecodeRegister callShortTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[8], value);
    }

    public static BytecodeRegister callStringTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[9], value);
    }

    /**
     * Index 10, with operands compound then key.
     */
    public static BytecodeRegister callCompoundTag_get(CodeWriter codeWriter, BytecodeValue compound, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[10], compound, key);
    }

    public static BytecodeRegister callTag_stringify(CodeWriter codeWriter, BytecodeValue tag) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[11], tag);
    }

    public static BytecodeRegister callObjectiveCriteria_byName(CodeWriter codeWriter, BytecodeValue name) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[12], name);
    }

    /**
     * Indices 13 to 18 build components; the translatable variants differ only in whether a
     * fallback and an arguments value follow the key.
     */
    public static BytecodeRegister callComponent_literal(CodeWriter codeWriter, BytecodeValue text) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[13], text);
    }

    public static BytecodeRegister callComponent_keybind(CodeWriter codeWriter, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[14], key);
    }

    public static BytecodeRegister callComponent_translatableEmpty(CodeWriter codeWriter, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[15], key);
    }

    public static BytecodeRegister callComponent_translatableArguments(CodeWriter codeWriter, BytecodeValue key, BytecodeValue arguments) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[16], key, arguments);
    }

    public static BytecodeRegister callComponent_translatableFallbackEmpty(CodeWriter codeWriter, BytecodeValue key, BytecodeValue fallback) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[17], key, fallback);
    }

    public static BytecodeRegister callComponent_translatableFallbackArguments(CodeWriter codeWriter, BytecodeValue key, BytecodeValue fallback, BytecodeValue arguments) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[18], key, fallback, arguments);
    }

    /**
     * Indices 19 and 20 take the component first, then the style or the component to append.
     */
    public static BytecodeRegister callMutableComponent_withStyle(CodeWriter codeWriter, BytecodeValue component, BytecodeValue style) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[19], component, style);
    }

    public static BytecodeRegister callMutableComponent_append(CodeWriter codeWriter, BytecodeValue component, BytecodeValue other) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[20], component, other);
    }

    public static BytecodeRegister callTextColor_fromRgb(CodeWriter codeWriter, BytecodeValue rgb) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[21], rgb);
    }

    /**
     * Index 22 takes the registry first, then the key, which fits the registry registers loaded by
     * indices 31 to 33.
     */
    public static BytecodeRegister callRegistry_get(CodeWriter codeWriter, BytecodeValue registry, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[22], registry, key);
    }

    /**
     * Indices 23 and 24 are the two dispatch paths Emitter chooses between: without arguments they
     * take manager, function and stack; with arguments, the same three followed by the compound.
     */
    public static void callServerFunctionManager_execute(CodeWriter codeWriter, BytecodeValue manager, BytecodeValue function, BytecodeValue stack) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[23], manager, function, stack);
    }

    public static void callExtensionFunctions_executeFunction(CodeWriter codeWriter, BytecodeValue manager, BytecodeValue function, BytecodeValue stack, BytecodeValue arguments) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[24], manager, function, stack, arguments);
    }

    /**
     * Index 25 takes the server and returns a register that index 26 takes as its manager operand,
     * together with an id.
     */
    public static BytecodeRegister callMinecraftServer_getAdvancements(CodeWriter codeWriter, BytecodeValue server) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[25], server);
    }

    public static BytecodeRegister callServerAdvancementManager_get(CodeWriter codeWriter, BytecodeValue manager, BytecodeValue id) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[26], manager, id);
    }

    /**
     * Indices 27 and 28 chain the same way: the resolver from 27 comes first, then type and id.
     */
    public static BytecodeRegister callMinecraftServer_getLootData(CodeWriter codeWriter, BytecodeValue server) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[27], server);
    }

    public static BytecodeRegister callLootDataResolver_getElement(CodeWriter codeWriter, BytecodeValue resolver, BytecodeValue type, BytecodeValue id) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[28], resolver, type, id);
    }

    /**
     * Indices 29 and 30 take one operand each, manager then library, so the first result can feed
     * the second.
     */
    public static BytecodeRegister loadServerFunctionManager_library(CodeWriter codeWriter, BytecodeValue manager) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[29], manager);
    }

    public static BytecodeRegister loadServerFunctionLibrary_functions(CodeWriter codeWriter, BytecodeValue library) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[30], library);
    }

    /**
     * Indices 31 to 35 take no operand; only the writer is passed, so each target yields a value
     * without input.
     */
    public static BytecodeRegister loadBuiltInRegistries_ATTRIBUTE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[31]);
    }

    public static BytecodeRegister loadBuiltInRegistries_ENTITY_TYPE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[32]);
    }

    public static BytecodeRegister loadBuiltInRegistries_MOB_EFFECT(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[33]);
    }

    /**
     * Index 34; Emitter passes this register to ThreadLocal get and set around each non-compiled
     * call.
     */
    public static BytecodeRegister loadCommands_CURRENT_EXECUTION_CONTEXT(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[34]);
    }

    public static BytecodeRegister loadLootDataType_PREDICATE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[35]);
    }

}
