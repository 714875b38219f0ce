package dev.solrarix.minecraftfunctioncompiler;

import com.google.gson.JsonObject;

import dev.solrarix.minecraftfunctioncompiler.commands.Command;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandError;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandErrorException;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandParser;
import dev.solrarix.minecraftfunctioncompiler.commands.IArgumentLookup;
import dev.solrarix.minecraftfunctioncompiler.commands.StringCommandReaderException;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroValidator;
import dev.solrarix.minecraftfunctioncompiler.compiler.CommandCompiler;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorageMapKind;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.Local;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions2;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.OptimizationStatistics;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.Optimizer;
import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;
import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCountsData;
import dev.solrarix.minecraftfunctioncompiler.reporter.TimingData;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;

import static org.objectweb.asm.Opcodes.*;

public abstract class FunctionCompilerClassLoader extends ClassLoader {

    protected final HashMap<Object, MethodHandle> handles = new HashMap<>();
    public final ClassLoader parent;
    private final Path generatedDir;
    private final Class<?> commandSourceStackClass;
    private final Object minecraftServer;
    public final Consumer<String> logInfo;
    public final Consumer<String> logWarn;
    public final BiConsumer<String, Throwable> logError;
    private final HashMap<DataLocation, List<String>> sourceFiles;
    private State state = State.NOTHING_LOADED;
    private Thread backgroundThread;

    public FunctionCompilerClassLoader(
            ClassLoader parent,
            Path generatedDir,
            Class<?> commandSourceStackClass,
            Object minecraftServer,
            Consumer<String> logInfo, Consumer<String> logWarn, BiConsumer<String, Throwable> logError,
            Map<DataLocation, List<String>> sourceFiles
    ) {
        super(parent);
        this.parent = parent;
        this.generatedDir = generatedDir;
        this.commandSourceStackClass = commandSourceStackClass;
        this.minecraftServer = minecraftServer;
        this.logInfo = logInfo;
        this.logWarn = logWarn;
        this.logError = logError;
        // Copied, so later changes to the caller's map do not alter the function set or
        // totalFunctionCount.
        this.sourceFiles = new HashMap<>(sourceFiles);
    }

    protected abstract void setHandle(DataLocation location, MethodHandle handle);

    public void registerFunction(Class<?> clazz, DataLocation location, CodeFieldStorage storage) {
        try {
            // The lookup type must match the "run" descriptor built in defineFunction: (source
            // stack, NBT compound value class) returning long.
            setHandle(location, MethodHandles.lookup().findStatic(clazz, "run", MethodType.methodType(long.class, commandSourceStackClass, storage.getMap().getValueClass(CodeFieldStorageMapKind.NBT_COMPOUND))));
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void resetHandles() {
        handles.clear();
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
        // Toggling only happens between the two ready states; it is a no-op while loading or after
        // failure.
        if(state == State.READY_ON)
            setState(State.READY_OFF);
    }

    public void tryOn() {
        if(state == State.READY_OFF)
            setState(State.READY_ON);
    }


    public int loadedFunctionCount() {
        return handles.size();
    }

    public int totalFunctionCount() {
        return sourceFiles.size();
    }

    protected boolean compileInBackground(Runnable run) {
        // Returns false when called from the compiler thread itself. Any state other than
        // NOTHING_LOADED, including FAILED, returns true without starting another thread.
        if(backgroundThread == Thread.currentThread()) {
            return false;
        }
        if(state != State.NOTHING_LOADED) {
            return true;
        }
        // The state is set before the thread starts, so a second call sees PARSING and does not
        // spawn another compiler.
        setState(State.PARSING);
        backgroundThread = new Thread(run);
        backgroundThread.setName("Function Compiler");
        // Any escape from run ends in FAILED, so isUseReady stays false.
        backgroundThread.setUncaughtExceptionHandler((t, e) -> {
            setState(State.FAILED);
            logError.accept("Compiler Thread threw an uncaught exception", e);
        });
        backgroundThread.start();
        return true;
    }

    public void loadFunctionClasses(IArgumentLookup lookup, CodeFieldStorage fieldStorage, Object serverFunctionManager) {
        HashMap<DataLocation, List<Command>> definedFunctions = new HashMap<>();
        ArrayList<CommandError> commandErrors = new ArrayList<>();

        long startParse = System.nanoTime();

        for(Map.Entry<DataLocation, List<String>> entry: sourceFiles.entrySet()) {
            DataLocation key = entry.getKey();
            List<String> values = entry.getValue();

            // Declared outside the try so the catches can report the failing line. It is null if
            // the failure happens before any line is read.
            String currentCommand = null;

            try {
                ArrayList<Command> parsed = new ArrayList<>();

                for(int i = 0; i < values.size(); i++) {
                    StringBuilder value = new StringBuilder(values.get(i).trim());
                    if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null)) {
                        // Joins lines ending in a backslash. Bumping i also moves the outer loop
                        // past the joined lines so they are not parsed again. If the last line
                        // ends in a backslash, values.get throws and the Throwable catch records
                        // the whole function as a parse error.
                        while(value.toString().endsWith("\\")) {
                            i++;
                            String next = values.get(i).trim();
                            value.deleteCharAt(value.length() - 1);
                            value.append(next);
                        }
                    }
                    currentCommand = value.toString();
                    // Blank lines and '#' comments are skipped after continuation joining.
                    if(!currentCommand.isEmpty() && !currentCommand.startsWith("#")) {
                        // From 1.20.2 on, a leading '$' marks a macro line. It is stripped and
                        // parsed with the macro flag set.
                        if(MinecraftVersion.isCurrentVersionInRange(MinecraftVersion.MC_1_20_2, null) && currentCommand.startsWith("$")) {
                            parsed.add(CommandParser.parseCommand(currentCommand.substring(1), true, lookup));
                        } else {
                            parsed.add(CommandParser.parseCommand(currentCommand, false, lookup));
                        }
                    }
                }

                // Reached only when every line parsed, so a single bad line drops the whole
                // function.
                definedFunctions.put(key, parsed);
            } catch(CommandErrorException e) {
                logWarn.accept("Unable to parse function " + key + " / " + e.getMessage());
                commandErrors.add(e.error);
            } catch(StringCommandReaderException e) {
                logWarn.accept("Unable to parse function " + key + " / " + e.getMessage() + " / " + currentCommand);
                commandErrors.add(new CommandError(currentCommand, e.getMessage()));
            } catch(Throwable e) {
                logError.accept("Unable to parse function " + key, e);
                commandErrors.add(new CommandError(currentCommand, e.getMessage(), CommandError.Step.PARSE, e));
            }
        }

        // Converts nanoseconds to seconds; 1_500_000_000 ns becomes 1.5.
        double parseTime = (System.nanoTime() - startParse) / 1_000_000_000.0;

        setState(State.COMPILING);

        logInfo.accept("Compiling functions");

        HashMap<DataLocation, List<Instruction>> compiledFunctions = new HashMap<>();
        ArrayList<List<OptimizationStatistics>> optimizerStatistics = new ArrayList<>();

        long startCompile = System.nanoTime();
        for(Map.Entry<DataLocation, List<Command>> func: definedFunctions.entrySet()) {
            DataLocation key = func.getKey();
            List<Command> value = func.getValue();
            try {
                Instruction compiled = Instructions2.root().withChildren(new ArrayList<>(CommandCompiler.compile(value)));

                ArrayList<OptimizationStatistics> stats = new ArrayList<>();
                Instruction optimized = Optimizer.optimize(compiled, stats);
                optimizerStatistics.add(stats);
                compiledFunctions.put(key, List.of(Instructions2.addStaticRequirements(optimized)));
            } catch(UnsupportedOperationException e) {
                logWarn.accept("Failed to compile function " + key + " / " + e.getMessage());
                commandErrors.add(new CommandError(e.getMessage()));
            } catch(Throwable e) {
                logError.accept("Failed to compile function " + key, e);
                commandErrors.add(new CommandError(null, e.getMessage(), CommandError.Step.COMPILE, e));
            }
        }
        double compileTime = (System.nanoTime() - startCompile) / 1_000_000_000.0;

        // Passed to each defined class so emitted calls know which functions have compiled
        // classes.
        HashSet<DataLocation> compiledFunctionSet = new HashSet<>(compiledFunctions.keySet());

        HashMap<DataLocation, Class<?>> loadedFunctions = new HashMap<>();

        setState(State.LOADING);

        long startLoader = System.nanoTime();

        for(DataLocation key: compiledFunctions.keySet()) {
            try {
                // Every compiled key came from definedFunctions, so get(key) is non-null here.
                loadedFunctions.put(key, defineFunction(key, fieldStorage, compiledFunctions.get(key), definedFunctions.get(key).size(), compiledFunctionSet));
            } catch(Throwable e) {
                logError.accept("Failed to load function (" + key + "), skipping function compilation", e);
                setState(State.FAILED);
                FunctionCompilerReporter.reportExceptionWithInstructions("define_function", e, compiledFunctions.get(key));
                FunctionCompilerReporter.sendReports();
                // One failing class aborts everything and leaves the state FAILED. No handle has
                // been registered yet.
                return;
            }
        }

        try {
            // The data class is defined and loaded only after all function classes, and handles
            // are registered only after this succeeds.
            loadData(fieldStorage, serverFunctionManager);
        } catch(Throwable e) {
            logError.accept("Failed to load data", e);
            setState(State.FAILED);
            FunctionCompilerReporter.reportException("define_data_class", e, new JsonObject());
            FunctionCompilerReporter.sendReports();
            return;
        }

        double classLoadTime = (System.nanoTime() - startLoader) / 1_000_000_000.0;

        long startHandles = System.nanoTime();
        for(DataLocation key: compiledFunctions.keySet()) {
            try {
                registerFunction(loadedFunctions.get(key), key, fieldStorage);
            } catch(Throwable e) {
                logError.accept("Failed to create function handle (" + key + "), clearing data", e);
                setState(State.FAILED);
                FunctionCompilerReporter.reportExceptionWithInstructions("load_function_class", e, compiledFunctions.get(key));
                FunctionCompilerReporter.sendReports();
                // Clears the handles map before returning in the FAILED state.
                resetHandles();
                return;
            }
        }
        double handleLoadTime = (System.nanoTime() - startHandles) / 1_000_000_000.0;

        // Sources, parsed and compiled counts; the gaps between them equal the parse and compile
        // failures.
        FunctionCountsData functionCountsData = new FunctionCountsData(sourceFiles.size(), definedFunctions.size(), compiledFunctions.size());
        TimingData timingData = new TimingData(parseTime, compileTime, classLoadTime, handleLoadTime);
        FunctionCompilerReporter.reportCompilationStatistics(functionCountsData, timingData, optimizerStatistics, commandErrors);
        FunctionCompilerReporter.sendReports();

        logInfo.accept("Switched over to running compiled functions");

        // READY_ON is set only after every handle is registered and the reports are sent.
        setState(State.READY_ON);
    }

    protected abstract void nbtTagToString(CodeWriter codeWriter, String location, Label errorLabel);

    private void writeMacroInstanceCreation(String className, Label errorLabel, CodeWriter codeWriter, List<Instruction> macroInstructions, List<String> macroInputs) {
        // A missing function compound skips instancing and goes straight to the fallback at
        // errorLabel.
        codeWriter.loadLocal("static$FunctionCompound");

        codeWriter.methodVisitor().visitJumpInsn(IFNULL, errorLabel);

        HashMap<String, HashSet<MacroValidator>> generatedValidators = new HashMap<>();

        for(Instruction macroInstr: macroInstructions) {
            List<MacroTemplate.MacroKind> macros = ((MacroTemplate)macroInstr.get("macroTemplate")).extractMacros();

            for(MacroTemplate.MacroKind macro: macros) {
                // Validators are tracked per macro source, so each check is emitted once. The tag
                // is only converted again when a validator is still missing.
                HashSet<MacroValidator> generated = generatedValidators.computeIfAbsent(macro.source(), k -> new HashSet<>());
                if(generated.containsAll(macro.validators())) {
                    continue;
                }

                nbtTagToString(codeWriter, macro.source(), errorLabel);

                // This temporary string is consumed only by the validators and is destroyed before
                // the next macro.
                Local local = codeWriter.createLocal("macroCheck", String.class.descriptorString());
                codeWriter.storeLocal("macroCheck");

                for(MacroValidator validator: macro.validators()) {
                    if(generated.add(validator)) {
                        validator.validateGenerated("macroCheck", codeWriter, errorLabel);
                    }
                }
                codeWriter.destroyLocal(local);
            }
        }

        // The stack must hold the source stack followed by one string per macro input, in
        // macroInputs order, to match the runInstanced descriptor.
        codeWriter.loadLocal("static$CommandSourceStack");
        for(String macro: macroInputs) {
            // No error label is passed here; any validation happened in the loop above.
            nbtTagToString(codeWriter, macro, null);
        }

        codeWriter.methodVisitor().visitMethodInsn(
                INVOKESTATIC,
                className,
                "runInstanced",
                "(" + commandSourceStackClass.descriptorString() + ("Ljava/lang/String;").repeat(macroInputs.size()) + ")J",
                false
        );

        // Returns runInstanced's result directly. Code placed after errorLabel is therefore
        // reached only by a jump from a null compound or a failed validator.
        codeWriter.methodVisitor().visitInsn(LRETURN);
    }

    private Class<?> defineFunction(DataLocation funcId, CodeFieldStorage fieldStorage, List<Instruction> instructions, int commandCount, Set<DataLocation> compiledFunctions) {
        List<Instruction> macroInstructions = Instruction.findTyped(instructions, InstructionTypes.LOAD_MACRO);

        ArrayList<String> macroInputs = new ArrayList<>();
        for(Instruction macroInstr: macroInstructions) {
            List<MacroTemplate.MacroKind> macros = ((MacroTemplate)macroInstr.get("macroTemplate")).extractMacros();

            for(MacroTemplate.MacroKind macro: macros) {
                // Deduplicated in first-seen order. This order fixes the runInstanced parameter
                // order, the argument push order in writeMacroInstanceCreation and the local
                // creation order.
                if(!macroInputs.contains(macro.source())) macroInputs.add(macro.source());
            }
        }

        // Dots become '$' because '/' is turned into '.' when the class is defined. For example,
        // path "a/b.c" in namespace "x" gives "function/x/a/b$c" rather than an extra package
        // segment.
        String className = ("function/" + funcId.namespace() + "/" + funcId.path()).replace('.', '$');

        ClassWriter cw = createClassWriter();
        cw.visit(V16, ACC_PUBLIC + ACC_FINAL, className, null, "java/lang/Object", null);

        MethodVisitor mvBase = cw.visitMethod(ACC_PUBLIC + ACC_STATIC, "run", "(" + commandSourceStackClass.descriptorString() + fieldStorage.getMap().getValueClass(CodeFieldStorageMapKind.NBT_COMPOUND).descriptorString() + ")J", null, null);
        mvBase.visitCode();

        CodeWriter codeWriter = new CodeWriter(mvBase);

        // Created in the same order as run's two parameters.
        Local localValue = codeWriter.createLocal("static$CommandSourceStack", commandSourceStackClass.descriptorString());
        Local localValueNbt = codeWriter.createLocal("static$FunctionCompound", fieldStorage.getMap().getValueClass(CodeFieldStorageMapKind.NBT_COMPOUND).descriptorString());

        if(macroInstructions.isEmpty()) {
            // Just run the code right here
            new EmitterContext(fieldStorage, codeWriter, compiledFunctions, new HashMap<>(), new HashMap<>(), null, Instructions2.root().withChildren(new ArrayList<>(instructions)), new HashMap<>(), new HashMap<>()).run();
        } else {
            // Insert a virtual callFunctions instruction with the function name plus the macro compound
            Label errorLabel = new Label();
            writeMacroInstanceCreation(className, errorLabel, codeWriter, macroInstructions, macroInputs);

            codeWriter.methodVisitor().visitLabel(errorLabel);

            // Key -1 is bound to the static$FunctionCompound local by the map passed on the next
            // line.
            Instruction instr = Instructions2.root().with(Instructions.callFunctions(List.of(funcId), null, null, null, null, null, LocationData.ofLocal(-1)));
            new EmitterContext(fieldStorage, codeWriter, Collections.emptySet(), new HashMap<>(), new HashMap<>(), null, instr, new HashMap<>(Map.of(-1, "static$FunctionCompound")), new HashMap<>()).run();
        }

        codeWriter.destroyLocal(localValueNbt);
        codeWriter.destroyLocal(localValue);
        if(macroInstructions.isEmpty()) {
            // Shift binds tighter than |, so this is commandCount in the low 32 bits with 3 in the
            // high 32 bits; 5 commands gives 0x3_0000_0005.
            codeWriter.writeLong(commandCount | 3L << 32);
        } else {
            // The high word is 1 and the low 32 bits are zero. This is only reached after jumping
            // to errorLabel, because the instanced path returns earlier.
            codeWriter.writeLong(1L << 32);
        }

        mvBase.visitInsn(LRETURN);
        codeWriter.writeLocalVariables();

        try {
            // Max stack and locals are computed by the ClassWriter because COMPUTE_FRAMES is set.
            // Failures are wrapped with the method name.
            mvBase.visitMaxs(0, 0);
        } catch(Exception e) {
            throw new IllegalStateException("Failed to visit maxs (run)", e);
        }

        mvBase.visitEnd();

        if(!macroInstructions.isEmpty()) {
            MethodVisitor mv = cw.visitMethod(ACC_PUBLIC + ACC_STATIC, "runInstanced", "(" + commandSourceStackClass.descriptorString() + ("Ljava/lang/String;").repeat(macroInputs.size()) + ")J", null, null);
            mv.visitCode();

            codeWriter = new CodeWriter(mv);

            localValue = codeWriter.createLocal("static$CommandSourceStack", commandSourceStackClass.descriptorString());

            HashMap<String, Local> macroLocals = new HashMap<>();
            HashMap<String, String> macroLocations = new HashMap<>();

            for(String macro: macroInputs) {
                macroLocals.put(macro, codeWriter.createLocal("macroArg$" + macro, "Ljava/lang/String;"));
                macroLocations.put(macro, "macroArg$" + macro);
            }

            new EmitterContext(fieldStorage, codeWriter, compiledFunctions, new HashMap<>(), new HashMap<>(), macroLocations, Instructions2.root().withChildren(new ArrayList<>(instructions)), new HashMap<>(), new HashMap<>()).run();


            // Locals are destroyed in reverse creation order, with localValue last. Reversing
            // macroInputs in place is fine because every descriptor using its order has already
            // been emitted.
            Collections.reverse(macroInputs);
            for(String macro: macroInputs) {
                codeWriter.destroyLocal(macroLocals.get(macro));
            }

            codeWriter.destroyLocal(localValue);

            // Same packing as run: 4 commands gives 0x2_0000_0004. The low 32 bits count the
            // source commands, not emitted instructions.
            codeWriter.writeLong(commandCount | 2L << 32);

            mv.visitInsn(LRETURN);
            codeWriter.writeLocalVariables();

            try {
                mv.visitMaxs(0, 0);
            } catch(Exception e) {
                throw new IllegalStateException("Failed to visit maxs (runInstanced)", e);
            }

            mv.visitEnd();

            cw.visitInnerClass("java/lang/invoke/MethodHandles$Lookup", "java/lang/invoke/MethodHandles", "Lookup", ACC_PUBLIC + ACC_STATIC + ACC_FINAL);
        }

        cw.visitEnd();

        return defineClass(className.replace('/', '.'), cw.toByteArray());
    }

    private Class<?> loadData(CodeFieldStorage fieldStorage, Object serverFunctionManager) throws Throwable {
        ClassWriter cw = createClassWriter();
        cw.visit(V1_8, ACC_PUBLIC + ACC_FINAL, "function/data", null, "java/lang/Object", null);

        fieldStorage.generate(cw);

        cw.visitEnd();

        Class<?> defined = defineClass("function/data".replace('/', '.'), cw.toByteArray());
        // The static load method runs reflectively. Exceptions surface through the Throwable catch
        // in loadFunctionClasses.
        defined.getDeclaredMethod("load", fieldStorage.minecraftServerClass, fieldStorage.serverFunctionManagerClass).invoke(null, minecraftServer, serverFunctionManager);
        return defined;
    }

    private ClassWriter createClassWriter() {
        // COMPUTE_FRAMES needs common supertypes. Classes are resolved without initialization, so
        // no static initializers run.
        return new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override
            public String getCommonSuperClass(String type1, String type2) {
                Class<?> c, d;
                try {
                    c = Class.forName(type1.replace('/', '.'), false, getClassLoader());
                    d = Class.forName(type2.replace('/', '.'), false, getClassLoader());
                } catch(Exception e) {
                    throw new RuntimeException(e);
                }
                if(c.isAssignableFrom(d)) {
                    return type1;
                }
                if(d.isAssignableFrom(c)) {
                    return type2;
                }
                // An interface on either side merges to Object.
                if(c.isInterface() || d.isInterface()) {
                    return "java/lang/Object";
                } else {
                    // This walk ends at the latest at Object, which is assignable from every
                    // class.
                    do {
                        c = c.getSuperclass();
                    } while(!c.isAssignableFrom(d));
                    return c.getName().replace('.', '/');
                }
            }
        };
    }

    private Class<?> defineClass(String name, byte[] data) {
        return defineClass(name, data, 0, data.length);
    }

    private static void appendDumpLine(StringBuilder instructionDump, String line) {
        instructionDump.append("\u2502 ").append(line).append("\n");
    }

    private static int compareEntriesIgnoreCase(Map.Entry<?, ?> a, Map.Entry<?, ?> b) {
        return a.toString().compareToIgnoreCase(b.toString());
    }

    /**
     * The loader moves NOTHING_LOADED, PARSING, COMPILING, LOADING, READY_ON; FAILED can be
     * entered from any loading step.
     */
    public enum State {
        FAILED,
        NOTHING_LOADED,
        PARSING,
        COMPILING,
        LOADING,
        READY_OFF,
        READY_ON;
    }

    public interface SourceFileProvider {
        Map<DataLocation, List<String>> mcfc$getSourceFiles();
    }
}
