/*
 * Emission helpers: each method emits one call or field access by passing a fixed entry of
 * EmitterTargets.TARGETS to codeWriter.writeTarget. The receiver (self) comes first when the
 * method has one, followed by the other operands in order. The index alone ties a helper to its
 * target, so reordering that array or changing an index redirects the generated bytecode. Helpers
 * that return BytecodeRegister pass on what writeTarget returns, and void helpers drop it. Emitter
 * uses the withCallback, execute, executeFunction and CURRENT_EXECUTION_CONTEXT helpers when it
 * calls functions.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

public final class MappedUsageDefinitionsExtensions {

	private MappedUsageDefinitionsExtensions() {}

	/**
	 * Index 0. Emitter passes a fresh CompiledCommandResultStore as r0 and uses the returned
	 * register as the stack for the execute call that follows.
	 */
	public static BytecodeRegister callCommandSourceStack_withCallback(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[0], self, r0);
	}

	/**
	 * Void, so the register from writeTarget is dropped; self and both operands go in that order.
	 */
	public static void callCollectionTag_add(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0, BytecodeValue r1) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[1], self, r0, r1);
	}

	/**
	 * Indices 2 and 4 through 9 take a single operand and no receiver, so the caller supplies only
	 * the value to wrap.
	 */
	public static BytecodeRegister callByteTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[2], r0);
	}

	/**
	 * Unlike callCollectionTag_add, this returns the register, so callers may use or ignore it.
	 */
	public static BytecodeRegister callCompoundTag_put(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0, BytecodeValue r1) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[3], self, r0, r1);
	}

	public static BytecodeRegister callDoubleTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[4], r0);
	}

	public static BytecodeRegister callFloatTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[5], r0);
	}

	public static BytecodeRegister callIntTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[6], r0);
	}

	public static BytecodeRegister callLongTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[7], r0);
	}

	public static BytecodeRegister callShortTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[8], r0);
	}

	public static BytecodeRegister callStringTag_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[9], r0);
	}

	/**
	 * self comes before the key operand r0.
	 */
	public static BytecodeRegister callCompoundTag_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[10], self, r0);
	}

	public static BytecodeRegister callTag_stringify(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[11], r0);
	}

	public static BytecodeRegister callObjectiveCriteria_byName(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[12], r0);
	}

	/**
	 * Indices 13 to 18 differ only in operand count: one for literal, keybind and
	 * translatableEmpty, up to three for translatableFallbackArguments.
	 */
	public static BytecodeRegister callComponent_literal(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[13], r0);
	}

	public static BytecodeRegister callComponent_keybind(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[14], r0);
	}

	public static BytecodeRegister callComponent_translatableEmpty(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[15], r0);
	}

	public static BytecodeRegister callComponent_translatableArguments(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[16], r0, r1);
	}

	public static BytecodeRegister callComponent_translatableFallbackEmpty(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[17], r0, r1);
	}

	public static BytecodeRegister callComponent_translatableFallbackArguments(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1, BytecodeValue r2) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[18], r0, r1, r2);
	}

	public static BytecodeRegister callMutableComponent_withStyle(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[19], self, r0);
	}

	public static BytecodeRegister callMutableComponent_append(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[20], self, r0);
	}

	public static BytecodeRegister callTextColor_fromRgb(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[21], r0);
	}

	public static BytecodeRegister callRegistry_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[22], self, r0);
	}

	public static BytecodeRegister callRegistry_getValue(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[23], self, r0);
	}

	/**
	 * Emitter uses this when the call has no arguments: self is the function manager register, r0
	 * the loaded function and r1 the source stack.
	 */
	public static void callServerFunctionManager_execute(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0, BytecodeValue r1) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[24], self, r0, r1);
	}

	/**
	 * No receiver here, so all four values are operands. Emitter fills them with the function
	 * manager, the function, the source stack and the arguments cast to class_2487.
	 */
	public static void callExtensionFunctions_executeFunction(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1, BytecodeValue r2, BytecodeValue r3) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[25], r0, r1, r2, r3);
	}

	public static BytecodeRegister callResourceLocation_fromNamespaceAndPath(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[26], r0, r1);
	}

	public static BytecodeRegister callInteger_valueOf(CodeWriter codeWriter, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[27], r0);
	}

	/**
	 * The receiver-only helpers at 28, 30, 31 and 34 pass just self.
	 */
	public static BytecodeRegister callMinecraftServer_getAdvancements(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[28], self);
	}

	public static BytecodeRegister callServerAdvancementManager_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[29], self, r0);
	}

	public static BytecodeRegister callMinecraftServer_reloadableRegistries(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[30], self);
	}

	public static BytecodeRegister callReloadableServerRegistriesHolder_lookup(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[31], self);
	}

	public static BytecodeRegister callHolderGetterProvider_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue r0) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[32], self, r0);
	}

	public static BytecodeRegister callResourceKey_create(CodeWriter codeWriter, BytecodeValue r0, BytecodeValue r1) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[33], r0, r1);
	}

	public static BytecodeRegister callHolder_value(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[34], self);
	}

	/**
	 * Despite the load prefix, 35 and 36 take self and read from an instance the caller provides.
	 */
	public static BytecodeRegister loadServerFunctionManager_library(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[35], self);
	}

	public static BytecodeRegister loadServerFunctionLibrary_functions(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[36], self);
	}

	/**
	 * Indices 37 to 41 take no operands, so writeTarget receives only the target.
	 */
	public static BytecodeRegister loadBuiltInRegistries_ATTRIBUTE(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[37]);
	}

	public static BytecodeRegister loadBuiltInRegistries_ENTITY_TYPE(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[38]);
	}

	public static BytecodeRegister loadBuiltInRegistries_MOB_EFFECT(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[39]);
	}

	/**
	 * Emitter passes this register to the ThreadLocal get and set helpers to save, clear and
	 * restore the context around each non-compiled function call.
	 */
	public static BytecodeRegister loadCommands_CURRENT_EXECUTION_CONTEXT(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[40]);
	}

	/**
	 * Index 41 is the highest index used by these helpers.
	 */
	public static BytecodeRegister loadRegistries_PREDICATE(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[41]);
	}

}
