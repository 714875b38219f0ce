package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;

/**
 * A value handed back by CompilationContext with the scope it is valid in. Closing it leaves the
 * stackCount scopes that were pushed to produce it.
 */
public record CompilationData<T>(CompilationContext context, CompilationContextData data, T content, int stackCount) implements AutoCloseable {

    public void writeInstruction(Instruction instruction) {
        data.writeInstruction(context.instructionWriter, instruction);
    }

    public LabelData endLabel() {
        return data.contextEndLabel();
    }

    @SuppressWarnings("unchecked")
    public <U> CompilationData<U> changeType() {
        return (CompilationData<U>) this;
    }

    @Override
    public void close() {
        for(int i = 0; i < stackCount; i++) {
            context.exit();
        }
    }
}
