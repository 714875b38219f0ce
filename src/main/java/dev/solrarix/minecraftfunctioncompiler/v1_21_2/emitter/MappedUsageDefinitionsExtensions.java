/*
 * Thin wrappers that each emit one target through CodeWriter.writeTarget, using a fixed slot of
 * EmitterTargets.TARGETS per method. Operands are passed positionally in the order the method
 * declares them, receiver first where there is one, so they must match the target's parameter
 * order. Helpers declared void drop the register writeTarget returns; the rest hand it back for
 * use as later operands. Slot indices run 0 to 40 in declaration order, so reordering TARGETS
 * would make these helpers emit different targets.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_2.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

@SuppressWarnings("unused")
public final class MappedUsageDefinitionsExtensions {
    private MappedUsageDefinitionsExtensions() {}
    /**
     * Returns a new stack value carrying the callback; Emitter passes a CompiledCommandResultStore
     * here and uses the returned register as the source for the following function call.
     */
    public static BytecodeRegister callCommandSourceStack_withCallback(CodeWriter codeWriter, BytecodeValue self, BytecodeValue callback) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[0], self, callback);
    }
    /**
     * Three operands: the collection, the index, then the element; nothing is returned.
     */
    public static void callCollectionTag_add(CodeWriter codeWriter, BytecodeValue self, BytecodeValue index, BytecodeValue element) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[1], self, index, element);
    }
    /**
     * Each valueOf helper (slots 2 and 4 to 9) takes exactly one raw value and returns the
     * register produced by its slot.
     */
    public static BytecodeRegister callByteTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[2], value);
    }
    /**
     * Operands are receiver, key, value in that order; the target's result is still handed back as
     * a register.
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
     * Receiver comes before key; the register returned holds the lookup result.
     */
    public static BytecodeRegister callCompoundTag_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[10], self, key);
    }
    public static BytecodeRegister callTag_stringify(CodeWriter codeWriter, BytecodeValue tag) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[11], tag);
    }
    public static BytecodeRegister callObjectiveCriteria_byName(CodeWriter codeWriter, BytecodeValue name) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[12], name);
    }
    public static BytecodeRegister callComponent_literal(CodeWriter codeWriter, BytecodeValue text) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[13], text);
    }
    public static BytecodeRegister callComponent_keybind(CodeWriter codeWriter, BytecodeValue name) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[14], name);
    }
    /**
     * The four translatable helpers, slots 15 to 18, differ only in whether they pass a fallback
     * and arguments; the key always comes first, and the fallback before the arguments.
     */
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
     * This and the next helper take the same operands (receiver, key) but map to separate slots,
     * 22 and 23.
     */
    public static BytecodeRegister callRegistry_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[22], self, key);
    }
    public static BytecodeRegister callRegistry_getValue(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[23], self, key);
    }
    /**
     * Emitter uses this when the call has no "arguments" operand; since no register comes back,
     * results must be read another way.
     */
    public static void callServerFunctionManager_execute(CodeWriter codeWriter, BytecodeValue self, BytecodeValue function, BytecodeValue source) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[24], self, function, source);
    }
    /**
     * Takes four operands and passes them as given, with the manager first; Emitter uses it when
     * arguments are present.
     */
    public static void callExtensionFunctions_executeFunction(CodeWriter codeWriter, BytecodeValue functionManager, BytecodeValue function, BytecodeValue source, BytecodeValue arguments) {
        codeWriter.writeTarget(EmitterTargets.TARGETS[25], functionManager, function, source, arguments);
    }
    /**
     * Namespace precedes path; swapping them would build a different location.
     */
    public static BytecodeRegister callResourceLocation_fromNamespaceAndPath(CodeWriter codeWriter, BytecodeValue namespace, BytecodeValue path) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[26], namespace, path);
    }
    /**
     * Slots 27 to 33 each take the receiver or key operands named in their parameters and return
     * the produced register, so callers can chain them.
     */
    public static BytecodeRegister callMinecraftServer_getAdvancements(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[27], self);
    }
    public static BytecodeRegister callServerAdvancementManager_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue id) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[28], self, id);
    }
    public static BytecodeRegister callMinecraftServer_reloadableRegistries(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[29], self);
    }
    public static BytecodeRegister callReloadableServerRegistriesHolder_lookup(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[30], self);
    }
    public static BytecodeRegister callHolderGetterProvider_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[31], self, key);
    }
    public static BytecodeRegister callResourceKey_create(CodeWriter codeWriter, BytecodeValue registry, BytecodeValue location) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[32], registry, location);
    }
    public static BytecodeRegister callHolder_value(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[33], self);
    }
    /**
     * This and the next helper are the only load helpers that take a receiver operand.
     */
    public static BytecodeRegister loadServerFunctionManager_library(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[34], self);
    }
    public static BytecodeRegister loadServerFunctionLibrary_functions(CodeWriter codeWriter, BytecodeValue self) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[35], self);
    }
    /**
     * The remaining load helpers take no operand and only return what their slot yields.
     */
    public static BytecodeRegister loadBuiltInRegistries_ATTRIBUTE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[36]);
    }
    public static BytecodeRegister loadBuiltInRegistries_ENTITY_TYPE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[37]);
    }
    public static BytecodeRegister loadBuiltInRegistries_MOB_EFFECT(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[38]);
    }
    /**
     * Emitter treats the returned register as a ThreadLocal, passing it to get and set to save,
     * clear and restore the value around a function manager call.
     */
    public static BytecodeRegister loadCommands_CURRENT_EXECUTION_CONTEXT(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[39]);
    }
    public static BytecodeRegister loadRegistries_PREDICATE(CodeWriter codeWriter) {
        return codeWriter.writeTarget(EmitterTargets.TARGETS[40]);
    }
}
