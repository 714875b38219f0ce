package dev.solrarix.minecraftfunctioncompiler.il;

import java.util.Arrays;
import java.util.List;

/**
 * One kind of instruction. Its instances are compared by identity; the operand names give the
 * index of each operand in Instruction.data().
 */
public final class InstructionType {
    private final String name;
    private final boolean conditionJump;
    private final boolean pure;
    private final List<String> argumentNames;

    /**
     * conditionJump: the instruction may jump to its label or fall through. pure: it has no effect
     * but its "result", so it can be dropped when that is unused.
     */
    public InstructionType(String name, boolean conditionJump, boolean pure, String... argumentNames) {
        this.name = name;
        this.conditionJump = conditionJump;
        this.pure = pure;
        this.argumentNames = Arrays.asList(argumentNames);
    }

    public int getArgumentIndex(String argument) {
        int index = argumentNames.indexOf(argument);
        if (index == -1) throw new IllegalArgumentException(name + " has no argument " + argument);
        return index;
    }

    public boolean isConditionJump() {
        return conditionJump;
    }

    public boolean isPure() {
        return pure;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
