/*
 * Registers one emitter callback that turns the two function-call instructions into bytecode
 * through a CodeWriter. For each listed function, one found in the context's compiled functions is
 * called directly through a static run method on a generated class. Any other function is
 * dispatched through the server function manager, with the execution-context thread-local cleared
 * around the call and optional profiler enter/exit calls. The with-result variant also stores each
 * call's long value under "result" and stops early, through a shared label, once a result's upper
 * 32 bits differ from 2. registerInstructionEmitters must run for this callback to be registered
 * at all.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget.FunctionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.JavaMappedUsageDefinitionsExtensions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_20_4.CompiledCommandResultStore;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2487;

import org.objectweb.asm.Type;

/**
 * Static-only holder: the private constructor blocks instances, and the only entry point is
 * registerInstructionEmitters.
 */
public final class Emitter {

    private Emitter() {
    }

    /**
     * Constructor target for CompiledCommandResultStore; the with-result path creates one instance
     * per non-compiled call and passes it as the stack's callback.
     */
    private static final InstructionTarget COMMAND_RESULT_STORE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(CompiledCommandResultStore.class);
    /**
     * Static long field _FunctionResult on class mcfc/function/data; the read and write targets
     * differ only in the last flag. The with-result path writes the field before its loop and
     * reads it after each non-compiled call.
     */
    private static final InstructionTarget RUN_RESULT_FIELD_READ_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, false);
    private static final InstructionTarget RUN_RESULT_FIELD_WRITE_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, true);

    /**
     * The lambda returns true when it emitted code for the instruction and false when it emitted
     * nothing.
     */
    public static void registerInstructionEmitters() {

        EmitterInstructions.registerEmitterInstruction((context) -> {
            CodeWriter codeWriter = context.codeWriter();
            if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS) {
                // Unchecked cast: the instruction's "functions" entry is taken to be a list of
                // DataLocation, and an empty list emits no code at all.
                @SuppressWarnings("unchecked") List<DataLocation> functions = (List<DataLocation>) context.instruction().get("functions");
                if(!functions.isEmpty()) {
                    BytecodeLabel post = codeWriter.createLabel();

                    for(DataLocation func : functions) {
                        // The stack is loaded again for each function, so every call receives the
                        // value held in "stack" at that point.
                        BytecodeValue commandSourceStack = context.load("stack");
                        if(context.compiledFunctions().contains(func)) {
                            // When the instruction has no "arguments", a null value is passed as
                            // the second parameter of run instead of a cast compound.
                            BytecodeValue nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();

                            // The generated class name joins namespace and path under
                            // mcfc/function/, and every '.' in the whole name then becomes '$';
                            // for example, foo:bar.baz gives mcfc/function/foo/bar$baz. The
                            // descriptor takes the class_2168 stack plus the field storage's NBT
                            // compound value type and returns a long.
                            FunctionTarget target = new FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                            codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        } else {
                            // The current execution context is saved from the thread-local, which
                            // is then set to null before dispatch. The set after the call puts the
                            // saved value back, so code after the call sees the context it had
                            // before.
                            BytecodeRegister mctxtl = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
                            BytecodeRegister mctx = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, mctxtl);
                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, new BytecodeValue.NullValue());

                            BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
                            BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);

                            // Profiler calls are emitted only when the context asks for them;
                            // enterOverhead is labelled with the function's toString and is paired
                            // with the exit emitted after execution.
                            if (context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
                            }

                            // With arguments, execution goes through the extension function that
                            // also takes the cast compound; without them, it goes through the
                            // plain function-manager execute.
                            if (context.instruction().get("arguments") != null) {
                                MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)));
                            } else {
                                MappedUsageDefinitionsExtensions.callServerFunctionManager_execute(codeWriter, functionManager, function, commandSourceStack);
                            }

                            if (context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
                            }

                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, mctx);
                        }
                    }

                    codeWriter.label(post);
                }
                return true;
            } else if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS_WITH_RESULT) {
                @SuppressWarnings("unchecked") List<DataLocation> functions = (List<DataLocation>) context.instruction().get("functions");
                if(functions.isEmpty()) {
                    // With no functions, no call is emitted and the result is the constant
                    // 0x100000000L, whose upper 32 bits are 1.
                    context.store("result", new BytecodeValue.LongValue(0x100000000L));
                } else {
                    BytecodeLabel post = codeWriter.createLabel();

                    // _FunctionResult is seeded with 0x200000000L (upper word 2, lower word 0)
                    // once before any call; non-compiled calls read the field back after they run.
                    codeWriter.writeTarget(RUN_RESULT_FIELD_WRITE_TARGET, new BytecodeValue.LongValue(0x200000000L));

                    for(int i = 0; i < functions.size(); i++) {
                        DataLocation func = functions.get(i);
                        BytecodeValue commandSourceStack = context.load("stack");

                        BytecodeRegister returnValue;
                        if(context.compiledFunctions().contains(func)) {
                            BytecodeValue nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();

                            FunctionTarget target = new FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + class_2168.class.descriptorString() + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                            // A compiled function's run method returns its long value directly in
                            // a register.
                            returnValue = codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        } else {
                            BytecodeRegister mctxtl = MappedUsageDefinitionsExtensions.loadCommands_CURRENT_EXECUTION_CONTEXT(codeWriter);
                            BytecodeRegister mctx = JavaMappedUsageDefinitionsExtensions.callThreadLocal_get(codeWriter, mctxtl);
                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, new BytecodeValue.NullValue());

                            // A fresh store is attached as the callback of a new stack returned by
                            // withCallback, and the function executes with that new stack, not the
                            // loaded one.
                            BytecodeRegister store = codeWriter.newObjectCreate(COMMAND_RESULT_STORE_INIT_TARGET);
                            commandSourceStack = MappedUsageDefinitionsExtensions.callCommandSourceStack_withCallback(codeWriter, commandSourceStack, store);

                            BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
                            BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);

                            if (context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
                            }

                            if (context.instruction().get("arguments") != null) {
                                MappedUsageDefinitionsExtensions.callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)));
                            } else {
                                MappedUsageDefinitionsExtensions.callServerFunctionManager_execute(codeWriter, functionManager, function, commandSourceStack);
                            }

                            if (context.shouldIncludeProfilerSupport()) {
                                codeWriter.writeTarget(FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
                            }

                            JavaMappedUsageDefinitionsExtensions.callThreadLocal_set(codeWriter, mctxtl, mctx);

                            // For a non-compiled function, the result is read from _FunctionResult
                            // after the thread-local has been restored.
                            returnValue = codeWriter.writeTarget(RUN_RESULT_FIELD_READ_TARGET);
                        }
                        // Each call overwrites "result", so after the loop it holds the value of
                        // the last function that ran.
                        context.store("result", returnValue);

                        // Between calls, the result is shifted right by 32 and compared as an int
                        // with 2; any other value jumps to post and skips the remaining functions.
                        // For example, 0x200000005L >> 32 = 2 continues, while 0x100000000L >> 32
                        // = 1 stops. No check follows the last function, because post comes next
                        // anyway.
                        if(i+1 != functions.size()) {
                            BytecodeRegister shiftedResult = codeWriter.shiftRight(context.load("result"), new BytecodeValue.IntegerValue(32));
                            BytecodeRegister shiftedIntResult = codeWriter.castType(shiftedResult, Type.INT_TYPE);
                            codeWriter.conditionalJump(JumpCondition.NE, shiftedIntResult, new BytecodeValue.IntegerValue(2), post);
                        }
                    }

                    codeWriter.label(post);
                }
                return true;
            }
            // For any other instruction type, the callback emits nothing and reports false.
            return false;
        });
    }

}
