package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;
import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Keeps the constants that generated functions use as static fields of the data class
 * mcfc/function/data, one field per distinct value of each kind. While functions are emitted, each
 * load records its value and reads the field. Once all functions are emitted, generate writes the
 * data class, whose static load(server, serverFunctionManager) method builds every value.
 */
public class CodeFieldStorage {

    public static final String DATA_CLASS = "mcfc/function/data";
    private static final String SERVER_FUNCTION_MANAGER_FIELD = "ServerFunctionManager";

    private final Type serverFunctionManagerType;
    private final Type minecraftServerType;
    private final CodeFieldStorageMap map;
    /**
     * Field name of each recorded value, per kind, in the order first loaded.
     */
    private final Map<CodeFieldStorageMapKind<?>, Map<Object, String>> fields = new LinkedHashMap<>();
    /**
     * True while the load method is written: the generators' own loads then build their value in
     * place instead of reading a field that may not be filled yet.
     */
    private boolean generating = false;

    public CodeFieldStorage(Type serverFunctionManagerType, Type minecraftServerType, CodeFieldStorageMap map) {
        this.serverFunctionManagerType = serverFunctionManagerType;
        this.minecraftServerType = minecraftServerType;
        this.map = map;
    }

    public CodeFieldStorageMap getMap() {
        return map;
    }

    /**
     * The server parameter of the data class's load method, for generators.
     */
    public BytecodeValue getGeneratorMinecraftServer() {
        return new BytecodeValue.Parameter(0, minecraftServerType);
    }

    private <T> BytecodeRegister load(CodeFieldStorageMapKind<T> kind, CodeWriter cw, T value) {
        if(generating) {
            BytecodeValue built = map.get(kind).generator().generate(this, cw, value);
            if(built instanceof BytecodeRegister register) return register;
            BytecodeRegister register = cw.createRegister();
            cw.setValue(register, built);
            return register;
        }
        Map<Object, String> kindFields = fields.computeIfAbsent(kind, k -> new LinkedHashMap<>());
        String name = kindFields.computeIfAbsent(value, v -> kind.name() + "_" + kindFields.size());
        return cw.writeTarget(new InstructionTarget.FieldTarget(DATA_CLASS, name, map.getValueType(kind).getDescriptor(), true, false));
    }

    public BytecodeRegister loadServerFunctionManager(CodeWriter cw) {
        return cw.writeTarget(new InstructionTarget.FieldTarget(DATA_CLASS, SERVER_FUNCTION_MANAGER_FIELD, serverFunctionManagerType.getDescriptor(), true, false));
    }

    public BytecodeRegister loadUUID(CodeWriter cw, UUID value) {
        return load(CodeFieldStorageMapKind.UUID, cw, value);
    }

    public BytecodeRegister loadAdvancement(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.ADVANCEMENT, cw, value);
    }

    public BytecodeRegister loadAttribute(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.ATTRIBUTE, cw, value);
    }

    public BytecodeRegister loadEffect(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.EFFECT, cw, value);
    }

    public BytecodeRegister loadEntityType(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.ENTITY_TYPE, cw, value);
    }

    public BytecodeRegister loadFunction(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.FUNCTION, cw, value);
    }

    public BytecodeRegister loadPredicate(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.PREDICATE, cw, value);
    }

    public BytecodeRegister loadResourceLocation(CodeWriter cw, DataLocation value) {
        return load(CodeFieldStorageMapKind.RESOURCE_LOCATION, cw, value);
    }

    public BytecodeRegister loadNbtValue(CodeWriter cw, NbtValue value) {
        return load(CodeFieldStorageMapKind.NBT_VALUE, cw, value);
    }

    public BytecodeRegister loadScoreboardCriterion(CodeWriter cw, String value) {
        return load(CodeFieldStorageMapKind.SCOREBOARD_CRITERION, cw, value);
    }

    public BytecodeRegister loadText(CodeWriter cw, Text value) {
        return load(CodeFieldStorageMapKind.TEXT, cw, value);
    }

    public BytecodeRegister loadTextStyle(CodeWriter cw, TextStyle value) {
        return load(CodeFieldStorageMapKind.TEXT_STYLE, cw, value);
    }

    /**
     * Writes the whole data class (visit to visitEnd): the recorded fields, the server function
     * manager, public static long _FunctionResult and load. The class writer must compute frames
     * or maxima.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void generate(ClassWriter classWriter) {
        classWriter.visit(Opcodes.V21, Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL, DATA_CLASS, null, "java/lang/Object", null);
        classWriter.visitField(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "_FunctionResult", "J", null, null).visitEnd();
        classWriter.visitField(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, SERVER_FUNCTION_MANAGER_FIELD, serverFunctionManagerType.getDescriptor(), null, null).visitEnd();

        MethodVisitor mv = classWriter.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "load", Type.getMethodDescriptor(Type.VOID_TYPE, minecraftServerType, serverFunctionManagerType), null, null);
        CodeWriter cw = new CodeWriter(2);
        // The manager is stored first: generators read it back through loadServerFunctionManager.
        cw.writeTarget(new InstructionTarget.FieldTarget(DATA_CLASS, SERVER_FUNCTION_MANAGER_FIELD, serverFunctionManagerType.getDescriptor(), true, true), new BytecodeValue.Parameter(1, serverFunctionManagerType));
        generating = true;
        try {
            for(Map.Entry<CodeFieldStorageMapKind<?>, Map<Object, String>> kindFields : fields.entrySet()) {
                CodeFieldStorageMapKind kind = kindFields.getKey();
                String descriptor = map.getValueType(kind).getDescriptor();
                for(Map.Entry<Object, String> field : kindFields.getValue().entrySet()) {
                    classWriter.visitField(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, field.getValue(), descriptor, null, null).visitEnd();
                    BytecodeValue value = map.get(kind).generator().generate(this, cw, field.getKey());
                    cw.writeTarget(new InstructionTarget.FieldTarget(DATA_CLASS, field.getValue(), descriptor, true, true), value);
                }
            }
        } finally {
            generating = false;
        }
        cw.returnVoid();
        cw.compile(mv);
        mv.visitEnd();
        classWriter.visitEnd();
    }

}
