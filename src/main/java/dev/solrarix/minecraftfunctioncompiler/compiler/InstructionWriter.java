package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The instruction list of one function, written by inserting before labels. It starts with one
 * LABEL instruction, the end label, before which everything else lands.
 */
public class InstructionWriter {
    private final List<Instruction> instructions = new ArrayList<>();
    private final UniqueIdTracker labelIds = new UniqueIdTracker();
    private final LabelData endLabel;

    public InstructionWriter() {
        endLabel = new LabelData(labelIds.createId());
        instructions.add(new Instruction(InstructionTypes.LABEL, endLabel));
    }

    public LabelData getEndLabel() {
        return endLabel;
    }

    public void addInstructionBefore(Instruction instruction, LabelData label) {
        instructions.add(indexOfLabel(label), instruction);
    }

    /**
     * Places a new label right before the given one and returns it.
     */
    public LabelData createLabelBefore(LabelData label) {
        LabelData created = new LabelData(labelIds.createId());
        addInstructionBefore(new Instruction(InstructionTypes.LABEL, created), label);
        return created;
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    // Searched from the end, where most writes go.
    private int indexOfLabel(LabelData label) {
        for(int i = instructions.size() - 1; i >= 0; i--) {
            Instruction instruction = instructions.get(i);
            if(instruction.type() == InstructionTypes.LABEL && label.equals(instruction.get(0))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Label " + label + " is not placed");
    }
}
