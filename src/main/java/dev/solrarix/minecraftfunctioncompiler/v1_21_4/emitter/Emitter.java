/*
 * Registers one instruction emitter that turns the two function-call IL instructions into bytecode
 * through CodeWriter, and returns false for any other instruction type. Each called function takes
 * one of two paths. A function listed in context.compiledFunctions() is invoked as the static run
 * method of its generated class. Any other function is executed through the server function
 * manager, with the thread-local current execution context cleared for the call and restored
 * afterwards. The result-returning variant also keeps a long result per call and stops early once
 * a result's upper 32 bits are not 2.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.JavaMappedUsageDefinitionsExtensions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.CompiledCommandResultStore;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2487;

import org.objectweb.asm.Type;

public final class Emitter {

	private Emitter() {}

	/**
	 * Constructor target for CompiledCommandResultStore; each non-compiled call in the result
	 * variant creates a fresh instance and hands it to withCallback.
	 */
	private static final InstructionTarget COMMAND_RESULT_STORE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(CompiledCommandResultStore.class);
	/**
	 * Static long field _FunctionResult on mcfc/function/data, read back after a non-compiled
	 * call; it differs from the write target only in its last flag.
	 */
	private static final InstructionTarget RUN_RESULT_FIELD_READ_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, false);
	/**
	 * Same field as the read target, written once per result instruction before any function runs.
	 */
	private static final InstructionTarget RUN_RESULT_FIELD_WRITE_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, true);

	public static void registerInstructionEmitters() {
		// Both handled branches return true even for an empty function list, so an empty call
		// still counts as emitted.
		EmitterInstructions.registerEmitterInstruction(context -> {
			CodeWriter codeWriter = context.codeWriter();
			if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS) {
				List<DataLocation> functions = context.instruction().get("functions");
				if(!functions.isEmpty()) {
					BytecodeLabel post = codeWriter.createLabel();

					for(DataLocation func : functions) {
						// commandSourceStack parameter instructions
						BytecodeValue commandSourceStack = context.load("stack");
						if(context.compiledFunctions().contains(func)) {
							// When arguments are absent a null constant fills the second
							// parameter, so the run signature is the same either way.
							BytecodeValue nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();
							// The class name joins namespace and path and turns every '.' into
							// '$', e.g. namespace foo with path a.b gives mcfc/function/foo/a$b;
							// run takes class_2168 plus the field storage's NBT compound value
							// type and returns a long.
							InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
							codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
						}else {
							// The current execution context is saved, then set to null for the
							// duration of the call, and put back once the call returns.
							BytecodeRegister executionContextHolder = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
							BytecodeRegister savedExecutionContext = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, executionContextHolder);
							JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, executionContextHolder, new BytecodeValue.NullValue());

							BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
							BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
							// Profiler calls are emitted only on request and bracket just the
							// execute call, tagged with the function's name.
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
							}
							// With arguments the call goes through executeFunction with the cast
							// compound; without them the function manager's execute is used.
							if(context.instruction().get("arguments") != null) {
								MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)));
							}else {
								MappedUsageDefinitionsExtensions.callServerFunctionManager_execute(codeWriter, functionManager, function, commandSourceStack);
							}
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
							}

							JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, executionContextHolder, savedExecutionContext);
						}
					}

					codeWriter.label(post);
				}

				return true;
			}else if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS_WITH_RESULT) {
				List<DataLocation> functions = context.instruction().get("functions");
				if(functions.isEmpty()) {
					// With nothing to call, the result is the constant 1L << 32, which is 1 in the
					// upper 32 bits and 0 in the lower 32.
					context.store("result", new BytecodeValue.LongValue(0b1_00000000_00000000_00000000_00000000L));
				}else {
					BytecodeLabel post = codeWriter.createLabel();
					// Seeds _FunctionResult with 2L << 32 before the loop, so the first
					// non-compiled call reads this value unless something stores a new one during
					// the call.
					codeWriter.writeTarget(RUN_RESULT_FIELD_WRITE_TARGET, new BytecodeValue.LongValue(0b10_00000000_00000000_00000000_00000000L));

					for(int i = 0; i < functions.size(); i++) {
						DataLocation func = functions.get(i);

						// commandSourceStack parameter instructions
						BytecodeValue commandSourceStack = context.load("stack");
						// Holds this call's long: run's return value on the compiled path, the
						// _FunctionResult field on the other.
						BytecodeRegister returnValue;
						if(context.compiledFunctions().contains(func)) {
							BytecodeValue nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();
							InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
							returnValue = codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
						}else {
							BytecodeRegister executionContextHolder = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
							BytecodeRegister savedExecutionContext = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, executionContextHolder);
							JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, executionContextHolder, new BytecodeValue.NullValue());

							// The stack returned by withCallback replaces the loaded one, so both
							// execute variants below receive the stack carrying the new result
							// store.
							BytecodeRegister store = codeWriter.newObjectCreate(COMMAND_RESULT_STORE_INIT_TARGET);
							commandSourceStack = MappedUsageDefinitionsExtensions.callCommandSourceStack_withCallback(codeWriter, commandSourceStack, store);

							BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
							BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
							}
							if(context.instruction().get("arguments") != null) {
								MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)));
							}else {
								MappedUsageDefinitionsExtensions.callServerFunctionManager_execute(codeWriter, functionManager, function, commandSourceStack);
							}
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
							}

							JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, executionContextHolder, savedExecutionContext);

							returnValue = codeWriter.writeTarget(RUN_RESULT_FIELD_READ_TARGET);
						}

						// Each call overwrites result, so after the loop it holds the value of the
						// last call that ran.
						context.store("result", returnValue);

						// The last function needs no check because post follows the loop directly.
						if(i + 1 != functions.size()) {
							// Shifting right by 32 and casting to int isolates the upper half. For
							// example, (2L << 32) | 5 gives 2 and the loop goes on. A result of 1L
							// << 32 gives 1, so control jumps to post and the remaining functions
							// are skipped.
							BytecodeRegister shiftedResult = codeWriter.shiftRight(context.load("result"), new BytecodeValue.IntegerValue(32));
							BytecodeRegister shiftedIntResult = codeWriter.castType(shiftedResult, Type.INT_TYPE);
							codeWriter.conditionalJump(JumpCondition.NE, shiftedIntResult, new BytecodeValue.IntegerValue(0b10), post);
						}
					}

					codeWriter.label(post);
				}

				return true;
			}

			return false;
		});
	}

}
