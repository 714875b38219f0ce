/*
 * Thin wrappers that each emit one call, field load or field store through CodeWriter.writeTarget,
 * taking the target from EmitterTargets.TARGETS by a fixed index, one index per method from 0 to
 * 34. A receiver, when present, is passed first and the other operands follow in parameter order,
 * so both that order and each index must match the matching TARGETS entry. Methods returning
 * BytecodeRegister hand back the register writeTarget produces, while the void ones drop it.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

public final class MappedUsageDefinitionsExtensions {

	private MappedUsageDefinitionsExtensions() { }

	/**
	 * Emitter passes a freshly built result store as callback and uses the returned register as
	 * the stack for that one call.
	 */
	public static BytecodeRegister callCommandSourceStack_withCallback(CodeWriter codeWriter, BytecodeValue self, BytecodeValue callback) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[0], self, callback);
	}

	/**
	 * Operands go in as receiver, index, tag; whatever writeTarget returns is dropped.
	 */
	public static void callCollectionTag_add(CodeWriter codeWriter, BytecodeValue self, BytecodeValue index, BytecodeValue tag) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[1], self, index, tag);
	}

	/**
	 * Like the other valueOf wrappers below, this takes one operand and no receiver.
	 */
	public static BytecodeRegister callByteTag_valueOf(CodeWriter codeWriter, BytecodeValue value) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[2], value);
	}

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
	 * Takes a receiver and a key and returns the register holding the value found.
	 */
	public static BytecodeRegister callCompoundTag_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[10], self, key);
	}

	public static BytecodeRegister callObjectiveCriteria_byName(CodeWriter codeWriter, BytecodeValue name) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[11], name);
	}

	public static BytecodeRegister callComponent_literal(CodeWriter codeWriter, BytecodeValue text) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[12], text);
	}

	public static BytecodeRegister callComponent_keybind(CodeWriter codeWriter, BytecodeValue key) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[13], key);
	}

	/**
	 * The four translatable wrappers differ only in operands: key alone, key with arguments, key
	 * with fallback, or key with fallback and arguments, each at its own index.
	 */
	public static BytecodeRegister callComponent_translatableEmpty(CodeWriter codeWriter, BytecodeValue key) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[14], key);
	}

	public static BytecodeRegister callComponent_translatableArguments(CodeWriter codeWriter, BytecodeValue key, BytecodeValue arguments) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[15], key, arguments);
	}

	public static BytecodeRegister callComponent_translatableFallbackEmpty(CodeWriter codeWriter, BytecodeValue key, BytecodeValue fallback) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[16], key, fallback);
	}

	public static BytecodeRegister callComponent_translatableFallbackArguments(CodeWriter codeWriter, BytecodeValue key, BytecodeValue fallback, BytecodeValue arguments) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[17], key, fallback, arguments);
	}

	public static BytecodeRegister callMutableComponent_withStyle(CodeWriter codeWriter, BytecodeValue self, BytecodeValue style) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[18], self, style);
	}

	public static BytecodeRegister callMutableComponent_append(CodeWriter codeWriter, BytecodeValue self, BytecodeValue sibling) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[19], self, sibling);
	}

	public static BytecodeRegister callTextColor_fromRgb(CodeWriter codeWriter, BytecodeValue rgb) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[20], rgb);
	}

	/**
	 * Receiver first, then the key to look up.
	 */
	public static BytecodeRegister callRegistry_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue key) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[21], self, key);
	}

	/**
	 * Unlike callExtensionFunctions_executeFunction below, this returns the register writeTarget
	 * produces; Emitter uses only the void one.
	 */
	public static BytecodeRegister callServerFunctionManager_execute(CodeWriter codeWriter, BytecodeValue self, BytecodeValue function, BytecodeValue source, BytecodeValue context) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[22], self, function, source, context);
	}

	/**
	 * Operand order is manager, function, source, context; Emitter always passes null as the
	 * context.
	 */
	public static void callExtensionFunctions_executeFunction(CodeWriter codeWriter, BytecodeValue manager, BytecodeValue function, BytecodeValue source, BytecodeValue context) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[23], manager, function, source, context);
	}

	public static BytecodeRegister callMinecraftServer_getAdvancements(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[24], self);
	}

	public static BytecodeRegister callServerAdvancementManager_getAdvancement(CodeWriter codeWriter, BytecodeValue self, BytecodeValue id) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[25], self, id);
	}

	public static BytecodeRegister callMinecraftServer_getPredicateManager(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[26], self);
	}

	public static BytecodeRegister callPredicateManager_get(CodeWriter codeWriter, BytecodeValue self, BytecodeValue id) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[27], self, id);
	}

	/**
	 * Load wrappers take the object holding the value and return a register with what was loaded.
	 */
	public static BytecodeRegister loadServerFunctionManager_library(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[28], self);
	}

	public static BytecodeRegister loadServerFunctionLibrary_functions(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[29], self);
	}

	/**
	 * These three loads take no operand, so writeTarget receives only the target.
	 */
	public static BytecodeRegister loadBuiltInRegistries_ATTRIBUTE(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[30]);
	}

	public static BytecodeRegister loadBuiltInRegistries_ENTITY_TYPE(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[31]);
	}

	public static BytecodeRegister loadBuiltInRegistries_MOB_EFFECT(CodeWriter codeWriter) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[32]);
	}

	/**
	 * Paired with the store below: Emitter reads the context through this one, sets it to null for
	 * a fallback call, then writes the saved register back.
	 */
	public static BytecodeRegister loadServerFunctionManager_context(CodeWriter codeWriter, BytecodeValue self) {
		return codeWriter.writeTarget(EmitterTargets.TARGETS[33], self);
	}

	/**
	 * Writes value into the context of self and returns nothing.
	 */
	public static void storeServerFunctionManager_context(CodeWriter codeWriter, BytecodeValue self, BytecodeValue value) {
		codeWriter.writeTarget(EmitterTargets.TARGETS[34], self, value);
	}

}
