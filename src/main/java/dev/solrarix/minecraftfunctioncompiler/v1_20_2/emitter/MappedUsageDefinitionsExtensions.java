/*
 * Wraps the game members the emitter needs in static helpers, each of which writes one entry of
 * EmitterTargets.TARGETS through a CodeWriter, so call sites pass BytecodeValues instead of
 * building targets. Every helper uses a fixed array index, and each index from 0 through 36
 * belongs to exactly one helper. The receiver is passed first when there is one, then the
 * arguments in declared order. Helpers that return a BytecodeRegister hand back what writeTarget
 * yields; the void ones discard it. Emitter statically imports these helpers for context save and
 * restore, callback wrapping and function execution.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

public final class MappedUsageDefinitionsExtensions {

    /**
     * Only static helpers exist here, so instances are blocked.
     */
    private MappedUsageDefinitionsExtensions() {}

    /**
     * Index 0 takes self, then the callback; Emitter uses the returned register as the new source
     * stack on the result-returning path.
     */
    public static BytecodeRegister callCommandSourceStack_withCallback(CodeWriter codeWriter, BytecodeValue self, BytecodeValue callback) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[0], self, callback);
    }

    /**
     * Index 1 takes three values and returns nothing, unlike the tag helpers around it.
     */
    public static void callCollectionTag_add(CodeWriter codeWriter, BytecodeValue self, BytecodeValue index, BytecodeValue element) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[1], self, index, element);
    }

    /**
     * Indices 2 and 4 to 9 take a single value and no receiver; no cast is emitted here, so the
     * value must already match what the target expects.
     */
    public static BytecodeRegister callByteTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[2], value);
    }

    /**
     * The order is self, key, value; swapping key and value would pass them to the target in the
     * wrong slots.
     */
    public static BytecodeRegister callCompoundTag_put(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[3], self, key, value);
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
     * Index 10 passes self then key, while index 11 takes the tag alone.
     */
    public static BytecodeRegister callCompoundTag_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[10], self, key);
    }

    public static BytecodeRegister callTag_stringify(CodeWriter codeWriter, BytecodeValue tag) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[11], tag);
    }

    /**
     * Indices 12 through 18 take no receiver; the translatable variants differ only by which of
     * key, fallback and arguments they forward, always in that order.
     */
    public static BytecodeRegister callObjectiveCriteria_byName(CodeWriter codeWriter, BytecodeValue name) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[12], name);
    }

    public static BytecodeRegister callComponent_literal(CodeWriter codeWriter, BytecodeValue text) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[13], text);
    }

    public static BytecodeRegister callComponent_keybind(CodeWriter codeWriter, BytecodeValue name) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[14], name);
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
     * Indices 19 and 20 take the mutable component as self followed by one value.
     */
    public static BytecodeRegister callMutableComponent_withStyle(CodeWriter codeWriter, BytecodeValue self, BytecodeValue style) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[19], self, style);
    }

    public static BytecodeRegister callMutableComponent_append(CodeWriter codeWriter, BytecodeValue self, BytecodeValue sibling) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[20], self, sibling);
    }

    public static BytecodeRegister callTextColor_fromRgb(CodeWriter codeWriter, BytecodeValue rgb) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[21], rgb);
    }

    /**
     * Index 22 passes self then key.
     */
    public static BytecodeRegister callRegistry_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[22], self, key);
    }

    /**
     * Indices 23 and 24 take the same five values in the same order; only 24 is void, and it is
     * the one Emitter uses, with a null context.
     */
    public static BytecodeRegister callServerFunctionManager_execute(CodeWriter codeWriter, BytecodeValue self, BytecodeValue function, BytecodeValue source, BytecodeValue context, BytecodeValue arguments) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[23], self, function, source, context, arguments);
    }

    public static void callExtensionFunctions_executeFunction(CodeWriter codeWriter, BytecodeValue functionManager, BytecodeValue function, BytecodeValue source, BytecodeValue context, BytecodeValue arguments) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[24], functionManager, function, source, context, arguments);
    }

    /**
     * Indices 25 and 27 take only a receiver, while 26 and 28 add an id, with 28 also taking a
     * type before it.
     */
    public static BytecodeRegister callMinecraftServer_getAdvancements(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[25], self);
    }

    public static BytecodeRegister callServerAdvancementManager_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue id) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[26], self, id);
    }

    public static BytecodeRegister callMinecraftServer_getLootData(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[27], self);
    }

    public static BytecodeRegister callLootDataResolver_getElement(CodeWriter codeWriter, BytecodeValue self, BytecodeValue type, BytecodeValue id) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[28], self, type, id);
    }

    /**
     * Indices 29 and 30 take only self.
     */
    public static BytecodeRegister loadServerFunctionManager_library(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[29], self);
    }

    public static BytecodeRegister loadServerFunctionLibrary_functions(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[30], self);
    }

    /**
     * Indices 31 to 33 take no arguments at all.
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
     * Index 34 yields the register that Emitter saves before each non-compiled call.
     */
    public static BytecodeRegister loadServerFunctionManager_context(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[34], self);
    }

    /**
     * Index 35 takes self then the new value and returns nothing; Emitter calls it twice per
     * non-compiled function, first with null and then with the saved register.
     */
    public static void storeServerFunctionManager_context(CodeWriter codeWriter, BytecodeValue self, BytecodeValue value) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[35], self, value);
    }

    /**
     * Index 36, the highest index used, takes no arguments.
     */
    public static BytecodeRegister loadLootDataType_PREDICATE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[36]);
    }

}
