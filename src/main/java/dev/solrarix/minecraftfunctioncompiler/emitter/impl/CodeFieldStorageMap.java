package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import java.util.HashMap;
import java.util.UUID;

import org.objectweb.asm.Type;

/**
 * The field type and generator of each kind; a version fills it in its constructor.
 */
public abstract class CodeFieldStorageMap {

    private static final InstructionTarget UUID_INIT_TARGET = InstructionTarget.FunctionTarget.initFunction(UUID.class, long.class, long.class);

    private final HashMap<CodeFieldStorageMapKind<?>, CodeFieldStorageMapValue<?>> values = new HashMap<>();

    protected <T> void set(CodeFieldStorageMapKind<T> kind, CodeFieldStorageMapValue<T> value) {
        values.put(kind, value);
    }

    /**
     * Adds the version-independent kinds a version has not set (UUID, rebuilt from its two halves).
     */
    public CodeFieldStorageMap addDefaults() {
        if(!values.containsKey(CodeFieldStorageMapKind.UUID)) {
            set(CodeFieldStorageMapKind.UUID, new CodeFieldStorageMapValue<>(Type.getType(UUID.class), (cf, cw, value) ->
                    cw.newObjectCreate(UUID_INIT_TARGET, new BytecodeValue.LongValue(value.getMostSignificantBits()), new BytecodeValue.LongValue(value.getLeastSignificantBits()))));
        }
        return this;
    }

    /**
     * Throws for a kind that was never set.
     */
    @SuppressWarnings("unchecked")
    public <T> CodeFieldStorageMapValue<T> get(CodeFieldStorageMapKind<T> kind) {
        CodeFieldStorageMapValue<T> value = (CodeFieldStorageMapValue<T>) values.get(kind);
        if(value == null) throw new IllegalArgumentException("No field storage for kind " + kind);
        return value;
    }

    public Type getValueType(CodeFieldStorageMapKind<?> kind) {
        return get(kind).type();
    }

}
