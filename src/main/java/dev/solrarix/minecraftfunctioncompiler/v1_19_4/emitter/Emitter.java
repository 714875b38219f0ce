/*
 * Registers one emitter callback that turns the two function-call instruction types into bytecode
 * and returns false for any other type. For each target location it either calls the run method
 * generated for a function this compiler compiled, or goes through the server function manager,
 * whose context is saved, set to null and restored around the call, with optional profiler
 * markers. The result-returning variant keeps a long result whose upper 32 bits decide whether the
 * next function in the list runs.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_19_4.CompiledCommandResultStore;

import java.util.List;

import net.minecraft.class_2168;

import org.objectweb.asm.Type;

public final class Emitter {

	private Emitter() { }

	/**
	 * A fresh object is built through this constructor target before each fallback call that needs
	 * a result and is attached to the source stack.
	 */
	private static final InstructionTarget COMMAND_RESULT_STORE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(CompiledCommandResultStore.class);
	/**
	 * Read and write targets for the same long field _FunctionResult, differing only in their
	 * final flag; the field is seeded before a result-returning call list and read back after each
	 * fallback call.
	 */
	private static final InstructionTarget RUN_RESULT_FIELD_READ_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, false);
	private static final InstructionTarget RUN_RESULT_FIELD_WRITE_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, true);

	public static void registerInstructionEmitters() {
		EmitterInstructions.registerEmitterInstruction((context) -> {
			CodeWriter codeWriter = context.codeWriter();
			if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS) {
				@SuppressWarnings("unchecked") List<DataLocation> functions = (List<DataLocation>) context.instruction().get("functions");
				// An empty list emits no code at all.
				if(!functions.isEmpty()) {
					BytecodeLabel post = codeWriter.createLabel();
					for(DataLocation func : functions) {
						// Loaded again for each function, so every call starts from the same stack
						// value.
						BytecodeValue commandSourceStack = context.load("stack");
						if(context.instruction().get("arguments") != null) {
							throw new IllegalArgumentException("Macro arguments are not supported in 1.19.4");
						}
						if(context.compiledFunctions().contains(func)) {
							// The class name replaces every '.' with '$': namespace demo and path
							// util.tick give mcfc/function/demo/util$tick. The run method takes
							// the stack and an NBT compound and returns a long; null is passed for
							// the compound.
							InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
							codeWriter.writeTarget(target, commandSourceStack, new BytecodeValue.NullValue());
						} else {
							// The saved context is written back after the call, so code emitted
							// after it sees the context the manager had before.
							BytecodeRegister mctx = MappedUsageDefinitionsExtensions.loadServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter));
							MappedUsageDefinitionsExtensions.storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), new BytecodeValue.NullValue());
							BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
							BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
							// enterOverhead and exit are emitted together under the same flag, so
							// when present they wrap exactly the executeFunction call.
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
							}
							MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, new BytecodeValue.NullValue());
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
							}
							MappedUsageDefinitionsExtensions.storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), mctx);
						}
					}
					codeWriter.label(post);
				}
				return true;
			}
			if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS_WITH_RESULT) {
				@SuppressWarnings("unchecked") List<DataLocation> functions = (List<DataLocation>) context.instruction().get("functions");
				if(functions.isEmpty()) {
					// With no functions the result is 4294967296, which is 1L << 32: upper half 1,
					// lower half 0.
					context.store("result", new BytecodeValue.LongValue(4294967296L));
				} else {
					BytecodeLabel post = codeWriter.createLabel();
					// Seeds the field with 8589934592, which is 2L << 32: upper half 2, lower half
					// 0.
					codeWriter.writeTarget(RUN_RESULT_FIELD_WRITE_TARGET, new BytecodeValue.LongValue(8589934592L));
					for(int i = 0; i < functions.size(); i++) {
						DataLocation func = functions.get(i);
						BytecodeValue commandSourceStack = context.load("stack");
						if(context.instruction().get("arguments") != null) {
							throw new IllegalArgumentException("Macro arguments are not supported in 1.19.4");
						}
						BytecodeRegister returnValue;
						if(context.compiledFunctions().contains(func)) {
							InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
							returnValue = codeWriter.writeTarget(target, commandSourceStack, new BytecodeValue.NullValue());
						} else {
							BytecodeRegister mctx = MappedUsageDefinitionsExtensions.loadServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter));
							MappedUsageDefinitionsExtensions.storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), new BytecodeValue.NullValue());
							BytecodeRegister store = codeWriter.newObjectCreate(COMMAND_RESULT_STORE_INIT_TARGET);
							// The register returned here replaces the stack for this call only,
							// since the next iteration loads the stack afresh.
							commandSourceStack = MappedUsageDefinitionsExtensions.callCommandSourceStack_withCallback(codeWriter, commandSourceStack, store);
							BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
							BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
							}
							MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, new BytecodeValue.NullValue());
							if(context.shouldIncludeProfilerSupport()) {
								codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
							}
							MappedUsageDefinitionsExtensions.storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), mctx);
							// executeFunction yields no value here, so the result is read from the
							// _FunctionResult field afterwards.
							returnValue = codeWriter.writeTarget(RUN_RESULT_FIELD_READ_TARGET);
						}
						// Stored after every call, so after the loop result holds the value of the
						// last function that ran.
						context.store("result", returnValue);
						// No check after the last function, as post follows right away.
						if(i + 1 != functions.size()) {
							// The next function runs only while the upper 32 bits equal 2.
							// Example: 8589934597 (2L << 32 plus 5) gives 2 and the loop goes on;
							// 4294967296 gives 1, so control jumps to post and the remaining
							// functions are skipped.
							BytecodeRegister shiftedResult = codeWriter.shiftRight(context.load("result"), new BytecodeValue.IntegerValue(32));
							BytecodeRegister shiftedIntResult = codeWriter.castType(shiftedResult, Type.INT_TYPE);
							codeWriter.conditionalJump(JumpCondition.NE, shiftedIntResult, new BytecodeValue.IntegerValue(2), post);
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
