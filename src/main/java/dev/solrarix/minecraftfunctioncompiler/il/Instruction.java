package dev.solrarix.minecraftfunctioncompiler.il;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * One IL instruction: its type and its operands in the order the type names them.
 */
public record Instruction(InstructionType type, Object... data) {

    @SuppressWarnings("unchecked")
    public <T> T get(int index) {
        return (T) data[index];
    }

    public <T> T get(String argument) {
        return get(type.getArgumentIndex(argument));
    }

    public boolean containsValue(Object value) {
        for (Object operand : data) {
            if (Objects.equals(operand, value)) return true;
        }
        return false;
    }

    /**
     * Returns a copy of the operands with every one equal to from replaced by to, or null when
     * none is.
     */
    public Object[] optReplaceData(Object from, Object to) {
        return optReplaceDataIf(operand -> Objects.equals(operand, from), to);
    }

    public Object[] optReplaceDataIf(Predicate<Object> replace, Object to) {
        Object[] replaced = null;
        for (int i = 0; i < data.length; i++) {
            if (replace.test(data[i])) {
                if (replaced == null) replaced = data.clone();
                replaced[i] = to;
            }
        }
        return replaced;
    }

    public static List<Instruction> findTyped(List<Instruction> instructions, InstructionType type) {
        return instructions.stream().filter(instruction -> instruction.type == type).toList();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Instruction other && type == other.type && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return type + Arrays.toString(data);
    }
}
