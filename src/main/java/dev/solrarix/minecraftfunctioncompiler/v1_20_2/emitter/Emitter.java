/*
 * Registers one emitter that turns the two function-call IL instructions into bytecode through a
 * CodeWriter. For each listed function, one in the compiled set is invoked directly through a run
 * target on its generated class, passing the source stack and arguments and getting a long back.
 * Any other function is run through the extension execute helper, with the function manager's
 * context field cleared for the call and restored after it. The result-returning variant also
 * wraps the source stack with a fresh CompiledCommandResultStore and reads the shared
 * _FunctionResult field after each such call. It then uses the high 32 bits of each result to
 * decide whether the chain continues.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter;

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
import dev.solrarix.minecraftfunctioncompiler.v1_20_2.CompiledCommandResultStore;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2487;

import org.objectweb.asm.Type;

import static dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter.MappedUsageDefinitionsExtensions.*;

public final class Emitter {

    private Emitter() {}

    /**
     * Constructor target for the CompiledCommandResultStore that the result path attaches to the
     * source stack as its callback.
     */
    private static final InstructionTarget COMMAND_RESULT_STORE_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(CompiledCommandResultStore.class);
    /**
     * Read and write targets for the same long field _FunctionResult in class mcfc/function/data;
     * they differ only in the final flag.
     */
    private static final InstructionTarget RUN_RESULT_FIELD_READ_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, false);
    private static final InstructionTarget RUN_RESULT_FIELD_WRITE_TARGET = new InstructionTarget.FieldTarget("mcfc/function/data", "_FunctionResult", "J", true, true);

    public static void registerInstructionEmitters() {
        // The lambda returns true when it emitted code for the instruction and false for any other
        // instruction type.
        EmitterInstructions.registerEmitterInstruction(context -> {
            CodeWriter codeWriter = context.codeWriter();
            if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS) {
                List<DataLocation> functions = context.instruction().get("functions");
                // An empty function list emits no code at all.
                if(functions.isEmpty()) {
                    return true;
                }
                BytecodeLabel post = codeWriter.createLabel();
                // The source stack and arguments are loaded inside the loop, so those loads are
                // emitted once per function.
                for(DataLocation func : functions) {
                    BytecodeValue commandSourceStack = context.load("stack");
                    // When the instruction has no arguments entry, a null value is passed instead
                    // of the loaded value cast to class_2487.
                    var nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();

                    if(context.compiledFunctions().contains(func)) {
                        // Example: namespace ns and path a.b give the class mcfc/function/ns/a$b,
                        // since every dot in the joined name becomes $. The descriptor takes the
                        // class_2168 type and the field map's NBT compound type and returns a
                        // long.
                        var target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + Type.getDescriptor(class_2168.class) + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                        codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        continue;
                    }
                    // The manager's current context is saved in mctx and the field is set to null,
                    // so the executed function starts with no context; the store after the call
                    // puts the saved value back for the caller.
                    BytecodeRegister mctx = loadServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter));
                    storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), new BytecodeValue.NullValue());
                    BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
                    BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
                    // Profiler calls wrap only the execute call and are emitted only when profiler
                    // support is enabled.
                    if(context.shouldIncludeProfilerSupport())
                        codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
                    callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, new BytecodeValue.NullValue(), nbtArgs);
                    if(context.shouldIncludeProfilerSupport())
                        codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
                    storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), mctx);
                }
                codeWriter.label(post);
                return true;
            }
            if(context.instruction().type() == InstructionTypes.CALL_FUNCTIONS_WITH_RESULT) {
                List<DataLocation> functions = context.instruction().get("functions");
                if(functions.isEmpty()) {
                    // With no functions, the result is the constant 1L << 32, whose high 32 bits
                    // equal 1.
                    context.store("result", new BytecodeValue.LongValue(1L << 32L));
                    return true;
                }
                BytecodeLabel post = codeWriter.createLabel();
                // Before any call the shared field is set to 1L << 33, which is 2 in the high 32
                // bits, the value the chain check below continues on.
                codeWriter.writeTarget(RUN_RESULT_FIELD_WRITE_TARGET, new BytecodeValue.LongValue(1L << 33L));
                for(int i = 0; i < functions.size(); i++) {
                    DataLocation func = functions.get(i);
                    {
                        BytecodeRegister result;
                        BytecodeValue commandSourceStack = context.load("stack");
                        var nbtArgs = context.instruction().get("arguments") != null ? codeWriter.castType(context.load("arguments"), Type.getType(class_2487.class)) : new BytecodeValue.NullValue();

                        if(context.compiledFunctions().contains(func)) {
                            var target = new InstructionTarget.FunctionTarget(("mcfc/function/" + func.namespace() + "/" + func.path()).replace('.', '$'), "run", "(" + Type.getDescriptor(class_2168.class) + context.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND).getDescriptor() + ")J", true, false, false, true);
                            // A compiled function's result comes straight from its run call.
                            result = codeWriter.writeTarget(target, commandSourceStack, nbtArgs);
                        }else {
                            BytecodeRegister mctx = loadServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter));
                            storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), new BytecodeValue.NullValue());
                            {
                                // A new result store is attached as callback, replacing
                                // commandSourceStack for this function only, since the stack is
                                // reloaded on the next iteration.
                                var store = codeWriter.newObjectCreate(COMMAND_RESULT_STORE_INIT_TARGET);
                                commandSourceStack = callCommandSourceStack_withCallback(codeWriter, commandSourceStack, store);
                            }
                            BytecodeRegister functionManager = context.fieldStorage().loadServerFunctionManager(codeWriter);
                            BytecodeRegister function = context.fieldStorage().loadFunction(codeWriter, func);
                            if(context.shouldIncludeProfilerSupport())
                                codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "enterOverhead", void.class, String.class), new BytecodeValue.StringValue(func.toString()));
                            callExtensionFunctions_executeFunction(codeWriter, functionManager, function, commandSourceStack, new BytecodeValue.NullValue(), nbtArgs);
                            if(context.shouldIncludeProfilerSupport())
                                codeWriter.writeTarget(InstructionTarget.FunctionTarget.staticFunction(Profiler.class, "exit", void.class));
                            storeServerFunctionManager_context(codeWriter, context.fieldStorage().loadServerFunctionManager(codeWriter), mctx);
                            // A non-compiled call's outcome is read from the shared field, because
                            // the execute helper returns no register.
                            result = codeWriter.writeTarget(RUN_RESULT_FIELD_READ_TARGET);
                        }
                        context.store("result", result);
                    }
                    // After every function but the last, the stored result is shifted right by 32
                    // and compared with 2; any other value jumps to post and skips the rest.
                    // Example: 2L << 32 continues, 1L << 32 stops. The last function's result
                    // stays in result either way.
                    if(i + 1 != functions.size()) {
                        BytecodeRegister shiftedResult = codeWriter.shiftRight(context.load("result"), new BytecodeValue.IntegerValue(32));
                        BytecodeRegister shiftedIntResult = codeWriter.castType(shiftedResult, Type.INT_TYPE);
                        codeWriter.conditionalJump(JumpCondition.NE, shiftedIntResult, new BytecodeValue.IntegerValue(2), post);
                    }
                }
                codeWriter.label(post);
                return true;
            }
            return false;
        });
    }

}
