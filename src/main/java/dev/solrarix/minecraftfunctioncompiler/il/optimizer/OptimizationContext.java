package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;

import java.util.List;

/**
 * The list being optimized, edited in place by OptimizationPass, and the dominator analysis that
 * the passes share.
 */
public final class OptimizationContext {
    final List<Instruction> instructions;
    final LengauerTarjan tarjan;
    /**
     * The lowest local index that no instruction uses.
     */
    private final int firstFreeLocal;

    public OptimizationContext(List<Instruction> instructions, int firstFreeLocal, LengauerTarjan tarjan) {
        this.instructions = instructions;
        this.firstFreeLocal = firstFreeLocal;
        this.tarjan = tarjan;
    }

    public int getInstructionCount() {
        return instructions.size();
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    /**
     * Returns null for an index outside the list, so a pass can look at a neighbour unchecked.
     */
    public Instruction getInstruction(int index) {
        return index < 0 || index >= instructions.size() ? null : instructions.get(index);
    }
}
