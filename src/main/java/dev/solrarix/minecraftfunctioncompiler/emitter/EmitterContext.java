/*
 * Holds per-function state while IL instructions are turned into bytecode, and acts as the cursor
 * that emitters read. emitForEach walks the instruction list from the start and hands this context
 * to EmitterInstructions for each entry. An emitter reads the current instruction, loads operands
 * with load, writes results with store and resolves jump targets with mapLabel. The local bindings
 * and label bindings belong to this context. The writer, field storage, compiled-function set,
 * static map and macro map are held exactly as passed in, so changes through putStatic reach
 * whoever else holds those maps.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds.EMITTER_INVALID_LOAD_LOCATION;
import static dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds.EMITTER_INVALID_STORE_LOCATION;
import static dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds.EMITTER_LOAD_LOCATION_NOT_STORED;

public final class EmitterContext {

    private final boolean includeProfilerSupport;
    private final DataLocation location;
    private final CodeFieldStorage fieldStorage;
    private final CodeWriter codeWriter;
    private final Set<DataLocation> compiledFunctions;
    private final Map<String, BytecodeValue> staticArguments;
    private final Map<String, BytecodeRegister> macroLocations;
    private final List<Instruction> instructions;
    /**
     * Binds an IL local index to the value that now stands for it: a register made by store, or
     * any value placed by setTransform.
     */
    private final Int2ObjectMap<BytecodeValue> transforms = new Int2ObjectOpenHashMap<>();
    /**
     * Binds IL label ids to bytecode labels and is filled lazily, so every reference to one id
     * gets the same label, whether it comes before or after that id's LABEL instruction.
     */
    private final Int2ObjectMap<BytecodeLabel> labelMappings = new Int2ObjectOpenHashMap<>();

    /**
     * Position of the instruction that emitters see through instruction(); only emitForEach moves
     * it.
     */
    private int currentInstructionIndex = 0;

    public EmitterContext(DataLocation location, CodeFieldStorage fieldStorage, CodeWriter codeWriter, Set<DataLocation> compiledFunctions, Map<String, BytecodeValue> staticArguments, Map<String, BytecodeRegister> macroLocations, List<Instruction> instructions, boolean includeProfilerSupport) {
        this.location = location;
        this.fieldStorage = fieldStorage;
        this.codeWriter = codeWriter;
        this.compiledFunctions = compiledFunctions;
        this.staticArguments = staticArguments;
        this.macroLocations = macroLocations;
        this.instructions = instructions;
        this.includeProfilerSupport = includeProfilerSupport;
    }

    public boolean shouldIncludeProfilerSupport() {
        return includeProfilerSupport;
    }

    /**
     * Restarts at zero on each call and does not clear the local or label bindings. A second call
     * therefore emits the whole list again against the values already bound.
     */
    public void emitForEach() {
        currentInstructionIndex = 0;
        while (currentInstructionIndex < instructions.size()) {
            EmitterInstructions.emitInstruction(this);
            currentInstructionIndex++;
        }
    }

    public DataLocation location() {
        return location;
    }

    public Instruction instruction() {
        return instructions.get(currentInstructionIndex);
    }

    public CodeFieldStorage fieldStorage() {
        return fieldStorage;
    }

    public CodeWriter codeWriter() {
        return codeWriter;
    }

    public Set<DataLocation> compiledFunctions() {
        return compiledFunctions;
    }

    /**
     * Returns null when the macro has no register.
     */
    public BytecodeRegister getMacro(String macro) {
        return macroLocations.get(macro);
    }

    /**
     * Resolves the field name to its argument index through the instruction's type, then maps that
     * index as below.
     */
    public BytecodeLabel mapLabel(String instructionField) {
        return mapLabel(instruction().type().getArgumentIndex(instructionField));
    }

    public BytecodeLabel mapLabel(int instructionIndexField) {
        // The argument at this index must be a LabelData; any other type fails the cast.
        return mapLabel((LabelData) instruction().get(instructionIndexField));
    }

    /**
     * Creates the bytecode label on the first use of an id and returns that same label afterwards.
     * For example, a jump to id 3 emitted at instruction 2 creates the label, and the LABEL for id
     * 3 at instruction 7 gets that label to place.
     */
    public BytecodeLabel mapLabel(LabelData label) {
        BytecodeLabel mapped = labelMappings.get(label.id());
        if (mapped != null) return mapped;
        BytecodeLabel bytecodeLabel = codeWriter.createLabel();
        labelMappings.put(label.id(), bytecodeLabel);
        return bytecodeLabel;
    }

    public BytecodeValue load(String instructionField) {
        return load(instruction().type().getArgumentIndex(instructionField));
    }

    /**
     * Turns an operand location into a value. A local yields whatever was last bound to its index,
     * and a literal becomes a constant. Only String, Integer, Float and Double literals are
     * accepted; any other object, or a null one, raises EMITTER_INVALID_LOAD_LOCATION.
     */
    public BytecodeValue load(int instructionIndexField) {
        LocationData<?> location = instruction().get(instructionIndexField);
        if (location.local() != null) {
            // A local read before any store or setTransform has nothing bound, and it is reported
            // here instead of yielding null.
            if (!transforms.containsKey(location.local())) {
                throw new DiagnosticException(Diagnostic.emitterError(EMITTER_LOAD_LOCATION_NOT_STORED, this.location, "Cannot load from location: " + location + ", nothing is stored in that location"));
            }
            return transforms.get(location.local());
        } else if (location.object() instanceof String str) {
            return new BytecodeValue.StringValue(str);
        } else if (location.object() instanceof Integer intVal) {
            return new BytecodeValue.IntegerValue(intVal);
        } else if (location.object() instanceof Float floatVal) {
            return new BytecodeValue.FloatValue(floatVal);
        } else if (location.object() instanceof Double doubleVal) {
            return new BytecodeValue.DoubleValue(doubleVal);
        } else
            throw new DiagnosticException(Diagnostic.emitterError(EMITTER_INVALID_LOAD_LOCATION, this.location, "Invalid field load location: " + location));
    }

    /**
     * The first store to a local index creates a register, writes to it and binds it; later stores
     * write into that same register, so the local stays one register for the whole function. A
     * non-register value bound by setTransform is replaced by a new register rather than written
     * to. A literal location cannot be stored to.
     */
    public void store(int instructionFieldIndex, BytecodeValue value) {
        LocationData<?> location = instruction().get(instructionFieldIndex);
        if (location.local() != null) {
            BytecodeValue transform = transforms.get(location.local());
            if (transform instanceof BytecodeRegister reg) {
                codeWriter.setValue(reg, value);
            } else {
                BytecodeRegister store = codeWriter.createRegister();
                codeWriter.setValue(store, value);
                transforms.put(location.local(), store);
            }
        } else throw new DiagnosticException(Diagnostic.emitterError(EMITTER_INVALID_STORE_LOCATION, this.location, "Invalid field store location: " + location));
    }

    public void store(String instructionField, BytecodeValue value) {
        store(instruction().type().getArgumentIndex(instructionField), value);
    }

    /**
     * Returns null when no static of that name has been put.
     */
    public BytecodeValue getStatic(String name) {
        return staticArguments.get(name);
    }

    public void putStatic(String name, BytecodeValue value) {
        staticArguments.put(name, value);
    }

    /**
     * Binds a local index to a value without emitting any write, so a later load returns the value
     * directly. A later store replaces it with a register unless the value already is one.
     */
    public void setTransform(int index, BytecodeValue value) {
        transforms.put(index, value);
    }

    /**
     * Compares the cursor position, writer, field storage, compiled set, local bindings, macro
     * registers and instruction list. The location, statics, label map and profiler flag are not
     * compared, and hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        EmitterContext that = (EmitterContext) o;
        return currentInstructionIndex == that.currentInstructionIndex && Objects.equals(fieldStorage, that.fieldStorage) && Objects.equals(codeWriter, that.codeWriter) && Objects.equals(compiledFunctions, that.compiledFunctions) && Objects.equals(transforms, that.transforms) && Objects.equals(macroLocations, that.macroLocations) && Objects.equals(instructions, that.instructions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldStorage, codeWriter, compiledFunctions, transforms, macroLocations, instructions, currentInstructionIndex);
    }

    /**
     * Leaves out the location, instructions, statics, label map and profiler flag.
     */
    @Override
    public String toString() {
        return "EmitterContext{" + "fieldStorage=" + fieldStorage + ", codeWriter=" + codeWriter + ", compiledFunctions=" + compiledFunctions + ", transforms=" + transforms + ", macroLocations=" + macroLocations + ", currentInstructionIndex=" + currentInstructionIndex + '}';
    }
}
