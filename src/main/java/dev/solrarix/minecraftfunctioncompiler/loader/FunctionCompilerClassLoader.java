/*
 * Turns each function's source lines into parsed commands, then into optimized instructions, then
 * into one JVM class per function built with ASM and defined in this loader. loadFunctionClasses
 * drives this in order: parse, compile, define each function class, generate and load the shared
 * data class, and finally register a static run handle per function. compileInBackground starts
 * that work on one named thread and moves the volatile state from NOTHING_LOADED onward.
 * runFunction only finds handles registered in the last step. storeResult needs loadData to have
 * set the result setter first.
 */
package dev.solrarix.minecraftfunctioncompiler.loader;

import com.google.gson.JsonObject;

import dev.solrarix.minecraftfunctioncompiler.MinecraftVersion;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandParser;
import dev.solrarix.minecraftfunctioncompiler.commands.IArgumentLookup;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidator;
import dev.solrarix.minecraftfunctioncompiler.compiler.CommandCompiler;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticKind;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticResult;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.LengauerTarjan;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.Optimizer;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;

import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodTooLargeException;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static org.objectweb.asm.Opcodes.*;

/**
 * Turns a datapack's function sources into classes and runs them. S is the server, R the function
 * id, C the command source and T the NBT compound of the game version that binds it.
 */
public abstract class FunctionCompilerClassLoader<S, R, C, T> extends ClassLoader {

    private static final Logger LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler");

    /**
     * Function id to the handle of that function's static run(source, compound) method returning a
     * packed long; filled through setHandle and emptied by resetHandles.
     */
    protected final HashMap<R, MethodHandle> handles = new HashMap<>();
    public final ClassLoader parent;
    /**
     * Root folder under which every defined class is also written as a .class file at a path
     * mirroring its internal name.
     */
    private final Path generatedDir;
    protected final S minecraftServer;
    /**
     * One entry per function, holding its raw source lines; totalFunctionCount counts these
     * entries.
     */
    private final HashMap<DataLocation, List<String>> sourceFiles;
    /**
     * Wrapped so that each add and the copy taken in getDiagnostics hold the same lock.
     */
    private final List<Diagnostic> diagnostics = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile so a state set on the compiler thread is seen by other threads calling isUseReady
     * or getState.
     */
    private volatile State state = State.NOTHING_LOADED;
    /**
     * The single compiler thread; compileInBackground compares the current thread against it.
     */
    private Thread backgroundThread;
    /**
     * Static setter for the data class field _FunctionResult, assigned at the end of loadData and
     * null before then.
     */
    private MethodHandle functionResultSetter;

    protected FunctionCompilerClassLoader(ClassLoader parent, Path generatedDir, S minecraftServer, Map<DataLocation, List<String>> sourceFiles) {
        super(parent);
        this.parent = parent;
        this.generatedDir = generatedDir;
        this.minecraftServer = minecraftServer;
        // Copied so later changes to the caller's map alter neither what is compiled nor
        // totalFunctionCount.
        this.sourceFiles = new HashMap<>(sourceFiles);
    }

    /**
     * Subclasses map the location to their own id type; the protected overload below stores a
     * handle by that id.
     */
    public abstract void setHandle(DataLocation location, MethodHandle handle);

    protected void setHandle(R id, MethodHandle handle) {
        handles.put(id, handle);
    }

    public void registerFunction(Class<?> clazz, DataLocation location, CompilationParams params) {
        try {
            // Finds the generated static run whose descriptor is (source, compound) returning
            // long. classOf resolves both parameter classes through this loader, so they are the
            // same classes the generated code was linked against.
            setHandle(location, MethodHandles.lookup().findStatic(clazz, "run", MethodType.methodType(long.class, classOf(params.commandSourceStackType()), classOf(params.fieldStorage().getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND)))));
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException e) {
            // Checked lookup failures are rethrown unchecked; in loadFunctionClasses this reaches
            // the catch that clears every handle.
            throw new RuntimeException(e);
        }
    }

    /**
     * Also called when registering any handle fails, so no partial set of functions remains
     * usable.
     */
    public void resetHandles() {
        handles.clear();
    }

    public boolean hasFunctionLoaded(R id) {
        return handles.containsKey(id);
    }

    /**
     * The high 32 bits of the result are a status (0 success with the low word as value, 1
     * failure, 2 ran to its end without a result). A throwing function is recorded, reported as a
     * failure and leaves the state EXECUTION_FAILED, so callers fall back to vanilla.
     */
    public long runFunction(R id, C source, T arguments) {
        try {
            // invoke rather than invokeExact, so the arguments are adapted to the handle's
            // parameter types. An id with no handle throws inside the try and takes the same
            // failure path.
            return (long) handles.get(id).invoke(source, arguments);
        } catch(Throwable e) {
            LOGGER.error("Compiled function {} failed, switching back to vanilla functions", id, e);
            diagnostics.add(new Diagnostic(DiagnosticKind.EXECUTION_ERROR, DiagnosticIds.FUNCTION_EXECUTION_FAILED, "Compiled function threw " + e, null, new DataLocation(id.toString()), null, e));
            setState(State.EXECUTION_FAILED);
            // High word 1 and low word 0, the failure status described above.
            return 1L << 32;
        }
    }

    /**
     * Receives the packed result of a function that ran outside compiled code, for the compiled
     * caller to read back from the data class.
     */
    public void storeResult(long result) {
        try {
            // Writes the value into the data class's static long _FunctionResult.
            functionResultSetter.invoke(result);
        } catch(Throwable e) {
            throw new IllegalStateException("Function result store failed", e);
        }
    }

    public List<Diagnostic> getDiagnostics() {
        // An unmodifiable snapshot, so callers never iterate the live list while the compiler
        // thread adds to it.
        return List.copyOf(diagnostics);
    }


    public final boolean isUseReady() {
        return state == State.READY_ON;
    }

    public final State getState() {
        return state;
    }

    private void setState(State state) {
        this.state = state;
    }

    public void tryOff() {
        // Toggling only happens between the ready states; it is a no-op while loading or after
        // failure.
        if(state == State.READY_ON || state == State.EXECUTION_FAILED)
            setState(State.READY_OFF);
    }

    /**
     * Also turns EXECUTION_FAILED back into READY_ON, which re-enables compiled functions after
     * one has thrown.
     */
    public void tryOn() {
        if(state == State.READY_OFF || state == State.EXECUTION_FAILED)
            setState(State.READY_ON);
    }


    /**
     * Can be lower than totalFunctionCount, because functions that fail to parse or compile get no
     * handle.
     */
    public int loadedFunctionCount() {
        return handles.size();
    }

    public int totalFunctionCount() {
        return sourceFiles.size();
    }

    /**
     * Returns false only on the compiler thread itself, telling the runnable to do the work in
     * place. Every other caller gets true. A thread is started only from NOTHING_LOADED, so a
     * later call, even after FAILED, starts nothing.
     */
    protected boolean compileInBackground(Runnable run) {
        if(backgroundThread == Thread.currentThread()) {
            return false;
        }
        if(state != State.NOTHING_LOADED) {
            return true;
        }
        setState(State.PARSING);
        backgroundThread = new Thread(run);
        backgroundThread.setName("Function Compiler");
        // Any throwable escaping the runnable leaves the loader in FAILED.
        backgroundThread.setUncaughtExceptionHandler((t, e) -> {
            setState(State.FAILED);
            LOGGER.error("Compiler Thread threw an uncaught exception", e);
        });
        backgroundThread.start();
        return true;
    }

    /**
     * Each phase collects diagnostics per function. Parse and compile failures drop only the
     * affected function. A failure while defining classes, loading data or registering handles
     * aborts the whole load in FAILED.
     */
    protected void loadFunctionClasses(IArgumentLookup lookup, CompilationParams params, Object serverFunctionManager, boolean autoEnable) {
        HashMap<DataLocation, List<CommandParams>> definedFunctions = new HashMap<>();
        // Diagnostics from an earlier load are discarded before this one starts.
        diagnostics.clear();

        for(Map.Entry<DataLocation, List<String>> entry: sourceFiles.entrySet()) {
            DataLocation key = entry.getKey();
            List<String> values = entry.getValue();

            // Declared outside the try so the catch can report the failing line. It is null if
            // the failure happens before any line is read.
            String currentCommand = null;

            try {
                ArrayList<CommandParams> parsed = new ArrayList<>();
                Diagnostic error = null;

                // Stops at the first line that fails to parse; error then holds that line's
                // diagnostic.
                for(int i = 0; i < values.size() && error == null; i++) {
                    StringBuilder value = new StringBuilder(values.get(i).trim());
                    // From 1.20.2 on, a trailing backslash joins the next trimmed line. For
                    // example, "say a \" followed by "b" becomes "say a " plus "b", giving "say a
                    // b". A backslash on the last line reads past the list and ends in the catch
                    // below.
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
                        while(value.toString().endsWith("\\")) {
                            i++;
                            String next = values.get(i).trim();
                            value.deleteCharAt(value.length() - 1);
                            value.append(next);
                        }
                    }
                    currentCommand = value.toString();
                    // Blank lines and lines starting with '#' are skipped, so they are not counted
                    // in the parsed command list.
                    if(!currentCommand.isEmpty() && !currentCommand.startsWith("#")) {
                        // Only from 1.20.2 does a leading '$' mark a macro line; the '$' is
                        // stripped before parsing and the macro flag is passed on.
                        boolean macro = MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null) && currentCommand.startsWith("$");
                        DiagnosticResult<CommandParams> result = CommandParser.parseCommand(macro ? currentCommand.substring(1) : currentCommand, key, macro, lookup);
                        if(result.isError()) error = result.getError();
                        else parsed.add(result.getResult());
                    }
                }

                // Reached without error only when every line parsed, so a single bad line drops
                // the whole function.
                if(error != null) {
                    LOGGER.warn("Unable to parse function {} / {} / {}", key, error.message(), currentCommand);
                    diagnostics.add(error);
                } else {
                    definedFunctions.put(key, parsed);
                }
            } catch(Throwable e) {
                LOGGER.error("Unable to parse function {}", key, e);
                diagnostics.add(Diagnostic.parseError(DiagnosticIds.UNSPECIFIED_COMMAND_ERROR, key, currentCommand, String.valueOf(e.getMessage()), e));
            }
        }

        // Only functions whose every line parsed reach this phase.
        setState(State.COMPILING);

        LOGGER.info("Compiling functions");

        HashMap<DataLocation, List<Instruction>> compiledFunctions = new HashMap<>();

        for(Map.Entry<DataLocation, List<CommandParams>> func: definedFunctions.entrySet()) {
            DataLocation key = func.getKey();
            try {
                // The command list is compiled to instructions, optimized with a LengauerTarjan
                // instance, and the optimized list then goes through addStaticRequirements.
                List<Instruction> optimized = Optimizer.optimize(CommandCompiler.compile(key, func.getValue()), new LengauerTarjan());
                compiledFunctions.put(key, Instructions.addStaticRequirements(optimized));
            } catch(DiagnosticException e) {
                LOGGER.warn("Failed to compile function {} / {}", key, e.getMessage());
                diagnostics.add(e.toDiagnostic());
            } catch(Throwable e) {
                LOGGER.error("Failed to compile function {}", key, e);
                diagnostics.add(Diagnostic.compileError(DiagnosticIds.COMPILER_UNCAUGHT_EXCEPTION, key, String.valueOf(e.getMessage()), e));
            }
        }

        // The set of compiled ids, fixed before any class is defined and handed to every
        // defineFunction.
        HashSet<DataLocation> compiledFunctionSet = new HashSet<>(compiledFunctions.keySet());

        HashMap<DataLocation, Class<?>> loadedFunctions = new HashMap<>();

        setState(State.LOADING);

        for(DataLocation key: compiledFunctions.keySet()) {
            try {
                // commandCount is the number of parsed commands, without blank or comment lines,
                // and becomes the low word of the run-to-end result.
                loadedFunctions.put(key, defineFunction(key, params, compiledFunctions.get(key), definedFunctions.get(key).size(), compiledFunctionSet));
            } catch(Throwable e) {
                LOGGER.error("Failed to load function ({}), skipping function compilation", key, e);
                // ASM's MethodTooLargeException gets its own diagnostic id; other throwables are a
                // generic class load failure.
                diagnostics.add(e instanceof DiagnosticException d ? d.toDiagnostic() : new Diagnostic(DiagnosticKind.LOAD_ERROR, e instanceof MethodTooLargeException ? DiagnosticIds.FUNCTION_LOAD_TOO_BIG : DiagnosticIds.FUNCTION_CLASS_LOAD_FAILED, String.valueOf(e.getMessage()), null, key, null, e));
                // Classes defined earlier in this loop stay in the loader, but no handle exists
                // yet, so none of them can run.
                setState(State.FAILED);
                FunctionCompilerReporter.reportExceptionWithInstructions("define_function", e, compiledFunctions.get(key));
                FunctionCompilerReporter.sendReports();
                return;
            }
        }

        try {
            // The data class is defined only after every function class exists and before any
            // handle is created.
            loadData(params.fieldStorage(), serverFunctionManager);
        } catch(Throwable e) {
            LOGGER.error("Failed to load data", e);
            diagnostics.add(new Diagnostic(DiagnosticKind.LOAD_ERROR, DiagnosticIds.FUNCTION_LOAD_FAILED, String.valueOf(e.getMessage()), null, null, null, e));
            setState(State.FAILED);
            FunctionCompilerReporter.reportException("define_data_class", e, new JsonObject());
            FunctionCompilerReporter.sendReports();
            return;
        }

        for(DataLocation key: compiledFunctions.keySet()) {
            try {
                registerFunction(loadedFunctions.get(key), key, params);
            } catch(Throwable e) {
                LOGGER.error("Failed to create function handle ({}), clearing data", key, e);
                diagnostics.add(new Diagnostic(DiagnosticKind.LOAD_ERROR, DiagnosticIds.FUNCTION_LOAD_FAILED, String.valueOf(e.getMessage()), null, key, null, e));
                setState(State.FAILED);
                FunctionCompilerReporter.reportExceptionWithInstructions("load_function_class", e, compiledFunctions.get(key));
                FunctionCompilerReporter.sendReports();
                // Handles registered earlier in this loop are dropped too.
                resetHandles();
                return;
            }
        }

        LOGGER.info("Compiled {} of {} functions", compiledFunctions.size(), sourceFiles.size());

        // A ready state is set only after every handle is registered; READY_OFF keeps the
        // compiler switched off across a reload.
        setState(autoEnable ? State.READY_ON : State.READY_OFF);
    }

    /**
     * Writes the body of run for a function with macros. It jumps to errorLabel when the compound
     * is null and emits each macro validator for each source name once. It then calls runInstanced
     * with the source stack and one string per input, returning its result.
     */
    private void writeMacroInstanceCreation(String className, BytecodeLabel errorLabel, EmitterContext context, CompilationParams params, List<Instruction> macroInstructions, List<String> macroInputs) {
        CodeWriter codeWriter = context.codeWriter();
        // A null argument compound cannot supply macro values, so control goes straight to the
        // fallback call.
        codeWriter.conditionalJump(JumpCondition.EQ, context.getStatic("FunctionCompound"), new BytecodeValue.NullValue(), errorLabel);

        // Source name to the validators already emitted for it, so a source used in several macro
        // lines is checked once per validator.
        HashMap<String, HashSet<MacroValidator>> generatedValidators = new HashMap<>();

        for(Instruction macroInstr: macroInstructions) {
            List<MacroTemplate.MacroKind> macros = ((MacroTemplate<?>)macroInstr.get("macroTemplate")).extractMacros();

            for(MacroTemplate.MacroKind macro: macros) {
                HashSet<MacroValidator> generated = generatedValidators.computeIfAbsent(macro.source(), k -> new HashSet<>());
                // When every validator for this source is already emitted, the argument is not
                // written at all.
                if(generated.containsAll(macro.validators())) {
                    continue;
                }

                // This temporary string is consumed only by the validators.
                BytecodeValue macroValue = params.macroArgument().write(context, macro.source(), errorLabel);

                for(MacroValidator validator: macro.validators()) {
                    if(generated.add(validator)) {
                        validator.validateGenerated(codeWriter, macroValue, errorLabel);
                    }
                }
            }
        }

        // The arguments are the source stack followed by one string per macro input, in
        // macroInputs order, to match the runInstanced descriptor.
        ArrayList<BytecodeValue> arguments = new ArrayList<>();
        arguments.add(context.getStatic("CommandSourceStack"));
        for(String macro: macroInputs) {
            arguments.add(params.macroArgument().write(context, macro, null));
        }

        // Targets runInstanced on the same generated class, with a descriptor built from the same
        // count as the pushed strings.
        BytecodeRegister result = codeWriter.writeTarget(new InstructionTarget.FunctionTarget(className, "runInstanced", runInstancedDescriptor(params, macroInputs.size()), true, false, false, false), arguments.toArray(BytecodeValue[]::new));

        // run returns runInstanced's packed long unchanged.
        codeWriter.returnValue(result);
    }

    /**
     * For example, two macro inputs give "(" + source descriptor +
     * "Ljava/lang/String;Ljava/lang/String;)J".
     */
    private static String runInstancedDescriptor(CompilationParams params, int macroCount) {
        return "(" + params.commandSourceStackType().getDescriptor() + ("Ljava/lang/String;").repeat(macroCount) + ")J";
    }

    /**
     * Builds one class per function. Without macros, run holds the whole body. With macros, run
     * validates the arguments and forwards them to runInstanced, which holds the body; any jump to
     * errorLabel falls back to the server's own function.
     */
    private Class<?> defineFunction(DataLocation funcId, CompilationParams params, List<Instruction> instructions, int commandCount, Set<DataLocation> compiledFunctions) {
        List<Instruction> macroInstructions = Instruction.findTyped(instructions, InstructionTypes.LOAD_MACRO);
        CodeFieldStorage fieldStorage = params.fieldStorage();

        ArrayList<String> macroInputs = new ArrayList<>();
        for(Instruction macroInstr: macroInstructions) {
            List<MacroTemplate.MacroKind> macros = ((MacroTemplate<?>)macroInstr.get("macroTemplate")).extractMacros();

            for(MacroTemplate.MacroKind macro: macros) {
                // Deduplicated in first-seen order. This order fixes the runInstanced parameter
                // order, the argument push order in writeMacroInstanceCreation and the register
                // creation order.
                if(!macroInputs.contains(macro.source())) macroInputs.add(macro.source());
            }
        }

        // Dots become '$' because '/' is turned into '.' when the class is defined. For example,
        // path "a/b.c" in namespace "x" gives "mcfc/function/x/a/b$c" rather than an extra
        // package segment.
        String className = ("mcfc/function/" + funcId.namespace() + "/" + funcId.path()).replace('.', '$');

        ClassWriter cw = createClassWriter();
        // Class file version 21, public and final, extending Object.
        cw.visit(V21, ACC_PUBLIC + ACC_FINAL, className, null, "java/lang/Object", null);

        Type compoundType = fieldStorage.getMap().getValueType(CodeFieldStorageMapKind.NBT_COMPOUND);
        // The same name and descriptor that registerFunction looks up.
        MethodVisitor mvBase = cw.visitMethod(ACC_PUBLIC + ACC_STATIC, "run", Type.getMethodDescriptor(Type.LONG_TYPE, params.commandSourceStackType(), compoundType), null, null);

        // Sized to run's two parameters, as runInstanced's writer below is sized to 1 plus the
        // macro count.
        CodeWriter codeWriter = new CodeWriter(2);

        // Bound to run's two parameters, in their order.
        HashMap<String, BytecodeValue> statics = new HashMap<>();
        statics.put("CommandSourceStack", new BytecodeValue.Parameter(0, params.commandSourceStackType()));
        statics.put("FunctionCompound", new BytecodeValue.Parameter(1, compoundType));

        // With no macro instructions there is no runInstanced, and run returns the run-to-end
        // status computed below.
        if(macroInstructions.isEmpty()) {
            // Just run the code right here
            new EmitterContext(funcId, fieldStorage, codeWriter, compiledFunctions, statics, new HashMap<>(), instructions, Profiler.isProfilerEnabled()).emitForEach();
            // Shift binds tighter than |, so this is commandCount in the low 32 bits with 2 (no
            // result) in the high 32 bits; 5 commands gives 0x2_0000_0005.
            codeWriter.returnValue(new BytecodeValue.LongValue(commandCount | 2L << 32));
        } else {
            BytecodeLabel errorLabel = codeWriter.createLabel();
            // Insert a virtual callFunctions instruction with the function name plus the macro
            // compound. Locals -1 and -2 are bound to run's parameters; an empty compiled set
            // sends the call to the server's own function.
            EmitterContext fallback = new EmitterContext(funcId, fieldStorage, codeWriter, Set.of(), statics, new HashMap<>(), List.of(Instructions.callFunctions(List.of(funcId), LocationData.ofLocal(-1), LocationData.ofLocal(-2))), Profiler.isProfilerEnabled());
            // The instance-creation code is written first; errorLabel is reached only through its
            // jumps.
            writeMacroInstanceCreation(className, errorLabel, fallback, params, macroInstructions, macroInputs);

            codeWriter.label(errorLabel);
            // The transforms map the fallback's locals -1 and -2 to run's own parameters before
            // the fallback call is emitted.
            fallback.setTransform(-1, statics.get("CommandSourceStack"));
            fallback.setTransform(-2, statics.get("FunctionCompound"));
            fallback.emitForEach();
            // After the fallback, run returns high word 1, low word 0.
            codeWriter.returnValue(new BytecodeValue.LongValue(1L << 32));
        }

        codeWriter.compile(mvBase);
        mvBase.visitEnd();

        if(!macroInstructions.isEmpty()) {
            // Only functions with macros get runInstanced, whose parameters are the source stack
            // followed by one String per macro input.
            MethodVisitor mv = cw.visitMethod(ACC_PUBLIC + ACC_STATIC, "runInstanced", runInstancedDescriptor(params, macroInputs.size()), null, null);

            codeWriter = new CodeWriter(1 + macroInputs.size());

            HashMap<String, BytecodeRegister> macroLocations = new HashMap<>();
            // Input i arrives as parameter 1 + i and is copied into its own register, keyed by
            // source name. With inputs ["x", "y"], x comes from parameter 1 and y from parameter
            // 2.
            for(int i = 0; i < macroInputs.size(); i++) {
                BytecodeRegister register = codeWriter.createRegister();
                codeWriter.setValue(register, new BytecodeValue.Parameter(1 + i, Type.getType(String.class)));
                macroLocations.put(macroInputs.get(i), register);
            }

            HashMap<String, BytecodeValue> instancedStatics = new HashMap<>();
            // There is no FunctionCompound here; the values needed from the compound already
            // arrive as the string parameters.
            instancedStatics.put("CommandSourceStack", new BytecodeValue.Parameter(0, params.commandSourceStackType()));

            new EmitterContext(funcId, fieldStorage, codeWriter, compiledFunctions, instancedStatics, macroLocations, instructions, Profiler.isProfilerEnabled()).emitForEach();

            // The same run-to-end value as the macro-free path, so both paths report the same
            // command count.
            codeWriter.returnValue(new BytecodeValue.LongValue(commandCount | 2L << 32));
            codeWriter.compile(mv);
            mv.visitEnd();
        }

        cw.visitEnd();

        return defineClass(className, cw.toByteArray());
    }

    private void loadData(CodeFieldStorage fieldStorage, Object serverFunctionManager) throws Throwable {
        ClassWriter cw = createClassWriter();
        // The field storage writes the data class into this writer.
        fieldStorage.generate(cw);

        Class<?> defined = defineClass(CodeFieldStorage.DATA_CLASS, cw.toByteArray());
        // Every declared method named load is invoked statically with the server and the function
        // manager.
        for(Method method : defined.getDeclaredMethods()) {
            if(method.getName().equals("load")) method.invoke(null, minecraftServer, serverFunctionManager);
        }
        functionResultSetter = MethodHandles.lookup().findStaticSetter(defined, "_FunctionResult", long.class);
    }

    /**
     * Resolves through this loader without initializing the class.
     */
    private Class<?> classOf(Type type) throws ClassNotFoundException {
        return Class.forName(type.getClassName(), false, this);
    }

    /**
     * COMPUTE_FRAMES makes ASM ask for common superclasses. This override resolves types through
     * this loader, so generated and game classes are found.
     */
    private ClassWriter createClassWriter() {
        return new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            public String getCommonSuperClass(String type1, String type2) {
                Class<?> c, d;
                try {
                    c = Class.forName(type1.replace('/', '.'), false, FunctionCompilerClassLoader.this);
                    d = Class.forName(type2.replace('/', '.'), false, FunctionCompilerClassLoader.this);
                } catch(Exception e) {
                    throw new RuntimeException(e);
                }
                // When one type is assignable from the other, the more general one is returned.
                if(c.isAssignableFrom(d)) {
                    return type1;
                }
                if(d.isAssignableFrom(c)) {
                    return type2;
                }
                // An interface gives Object. Otherwise c climbs its superclasses until one accepts
                // d; for Integer and Long that is Number.
                if(c.isInterface() || d.isInterface()) {
                    return "java/lang/Object";
                } else {
                    do {
                        c = c.getSuperclass();
                    } while(!c.isAssignableFrom(d));
                    return c.getName().replace('.', '/');
                }
            }
        };
    }

    /**
     * Defines the class under its internal name and keeps a copy of it in the generated folder.
     */
    private Class<?> defineClass(String internalName, byte[] data) {
        try {
            // For example, "mcfc/function/x/a/b$c" is written to
            // generatedDir/mcfc/function/x/a/b$c.class.
            Path file = generatedDir.resolve(internalName + ".class");
            Files.createDirectories(file.getParent());
            Files.write(file, data);
        } catch(IOException e) {
            // A failed write is only logged; the class is still defined below.
            LOGGER.warn("Could not write {} to {}", internalName, generatedDir, e);
        }
        // defineClass takes the binary name, so slashes become dots.
        return defineClass(internalName.replace('/', '.'), data, 0, data.length);
    }

    /**
     * The loader moves NOTHING_LOADED, PARSING, COMPILING, LOADING, READY_ON (or READY_OFF);
     * FAILED can be entered from any loading step and EXECUTION_FAILED when a compiled function
     * throws.
     */
    public enum State {
        FAILED,
        NOTHING_LOADED,
        PARSING,
        COMPILING,
        LOADING,
        READY_OFF,
        READY_ON,
        EXECUTION_FAILED;
    }

    /**
     * Supplies per-function source lines in the shape the constructor takes.
     */
    public interface SourceFileProvider {
        Map<DataLocation, List<String>> mcfc$getSourceFiles();
    }
}
