/*
 * Registers one instruction emitter that turns CALL_FUNCTIONS and CALL_FUNCTIONS_WITH_RESULT
 * instructions into bytecode through the context's CodeWriter, and reports every other instruction
 * type as not handled. A listed function is called in one of two ways. If it is in the context's
 * compiled functions, its generated class's static run method is called directly. Otherwise it
 * goes through the server function manager, with the thread-local execution context cleared around
 * the call. The result variant carries a long through the static _FunctionResult field and the
 * "result" slot, and checks its high 32 bits after every call but the last to decide whether to
 * stop early.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_2.emitter;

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
import dev.solrarix.minecraftfunctioncompiler.v1_21_2.CompiledCommandResultStore;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2487;

import org.objectweb.asm.Type;

public final class Emitter {
    private Emitter() {}

    /**
     * Constructor target for CompiledCommandResultStore; the result variant builds a fresh store
     * for each non-compiled call and attaches it to the source stack as its callback.
     */
    private static final InstructionTarget COMMAND_RESULT_STORE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(CompiledCommandResultStore.class);
    /**
     * Static long field (descriptor J) _FunctionResult on class mcfc/function/data. This and the
     * next target differ only in their final flag; this one is emitted with no operand, to read
     * the value back after a non-compiled call.
     */
    private static final InstructionTarget RUN_RESULT_FIELD_READ_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, false);
    /**
     * Emitted with a single long operand, it presets _FunctionResult before the first call of a
     * result-producing instruction.
     */
    private static final InstructionTarget RUN_RESULT_FIELD_WRITE_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, true);

    /**
     * Registers the lambda below with EmitterInstructions; the lambda returns true only for the
     * two call instruction types it emits code for.
     */
    public static void registerInstructionEmitters() {
        EmitterInstructions.registerEmitterInstruction(context -> {
            CodeWriter codeWriter = context.codeWriter();

            if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS) {
                List<DataLocation> functions = context.instruction().get("functions");
                // An empty list emits no code at all, not even the label.
                if(!functions.isEmpty()) {
                    BytecodeLabel post = codeWriter.createLabel(); // Anything beyond this label still needs to be executed

                    // Calls are emitted in list order, so they run in that order at runtime.
                    for(DataLocation func : functions) {
                        // The stack is reloaded for each function, so every call receives the
                        // current value of the "stack" slot.
                        BytecodeValue commandSourceStack = context.load("stack");
                        // Membership in compiledFunctions decides between a direct static call
                        // into generated code and a call through the server function manager.
                        if(context.compiledFunctions().contains(func)) {
                            // Without an "arguments" operand a null is passed in the compound
                            // slot; otherwise the loaded value is cast to class_2487 to fit the
                            // run descriptor.
                            BytecodeValue nbtArgs = context.instruction().get("arguments") == null ? new BytecodeValue.NullValue() : codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class));
                            // The class name is built from namespace and path, with every '.' in
                            // the whole string turned into '$': namespace foo and path a.b give
                            // mcfc/function/foo/a$b. The descriptor takes the class_2168 stack and
                            // the field storage's NBT compound value type, and returns a long.
                            InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                            codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        }else {
                            // The thread-local value read here is nulled for the manager call and
                            // put back afterwards, so code following this invocation sees the same
                            // context as before it.
                            BytecodeRegister mctxtl = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
                            BytecodeRegister mctx = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, mctxtl);
                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, new BytecodeValue.NullValue()); // Clear the tls
                            BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
                            BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);

                            // enterOverhead and exit are guarded by the same flag, so they are
                            // always emitted as a pair around the call; the function's toString is
                            // the profiler name.
                            if(context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
                            }

                            // With arguments the call goes through executeFunction, which takes
                            // the cast compound; without them the plain execute target is used.
                            if(context.instruction().get("arguments") != null) {
                                MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)));
                            }else {
                                MappedUsageDefinitionsExtensions.callServerFunctionManager_execute(codeWriter, functionManager, function, commandSourceStack);
                            }

                            if(context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
                            }

                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, mctx); // Set the tls back
                        }
                    }

                    codeWriter.label(post);
                }

                return true;
            }
            if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS_WITH_RESULT) {
                List<DataLocation> functions = context.instruction().get("functions");
                if(functions.isEmpty()) {
                    // With no functions, the result is the constant 0x1_00000000L (high 32 bits 1,
                    // low 32 bits 0), and no call is emitted.
                    context.store("result", new BytecodeValue.LongValue(0x1_00000000L));
                }else {
                    BytecodeLabel post = codeWriter.createLabel(); // Anything beyond this label still needs to be executed

                    // Preset _FunctionResult to 0x2_00000000L, whose high word is 2, before any
                    // call; only the non-compiled path reads it back afterwards.
                    codeWriter.writeTarget(RUN_RESULT_FIELD_WRITE_TARGET, new BytecodeValue.LongValue(0x2_00000000L));

                    for(int i = 0; i < functions.size(); i++) {
                        DataLocation func = functions.get(i);
                        BytecodeRegister returnValue;
                        BytecodeValue commandSourceStack = context.load("stack");
                        if(context.compiledFunctions().contains(func)) {
                            BytecodeValue nbtArgs = context.instruction().get("arguments") == null ? new BytecodeValue.NullValue() : codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class));
                            InstructionTarget.FunctionTarget target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                            // Generated run methods return the long result directly.
                            returnValue = codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        }else {
                            BytecodeRegister mctxtl = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
                            BytecodeRegister mctx = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, mctxtl);
                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, new BytecodeValue.NullValue()); // Clear the tls
                            // The new store is attached with withCallback. The returned stack
                            // replaces the local one only for this call, since the next iteration
                            // reloads "stack".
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

                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, mctx); // Set the tls back

                            // The manager call yields no register, so the result is taken from
                            // _FunctionResult instead.
                            returnValue = codeWriter.writeTarget(RUN_RESULT_FIELD_READ_TARGET);
                        }
                        // Each function's result overwrites the slot, so after the loop it holds
                        // the value of the last function that actually ran.
                        context.store("result", returnValue);
                        // No check follows the last function, since falling through reaches post
                        // anyway.
                        if(i + 1 != functions.size()) {
                            // Shifting right by 32 and narrowing to int isolates the high word; if
                            // it is not 2, execution jumps to post and the remaining functions are
                            // skipped. For example, 0x2_00000005L gives 2 and continues, while
                            // 0x1_00000007L gives 1 and stops with that value kept in "result".
                            BytecodeRegister shiftedResult = codeWriter.shiftRight(context.load("result"), new BytecodeValue.IntegerValue(32));
                            BytecodeRegister shiftedIntResult = codeWriter.castType(shiftedResult, Type.INT_TYPE);
                            codeWriter.conditionalJump(JumpCondition.NE, shiftedIntResult, new BytecodeValue.IntegerValue(2), post);
                        }
                    }

                    codeWriter.label(post);
                }
                return true;
            }




            // Any other instruction type is reported as not handled.
            return false;
        });
    }

}
