package dev.solrarix.minecraftfunctioncompiler.il;

/**
 * The function call types. arguments is the macro compound passed to each function, or null.
 */
public final class InstructionTypes2 {
    private InstructionTypes2() {
    }

    public static final InstructionType CALL_FUNCTIONS = new InstructionType("CALL_FUNCTIONS", false, false, "functions", "stack", "arguments");
    /**
     * result receives the packed return value of the last function run.
     */
    public static final InstructionType CALL_FUNCTIONS_WITH_RESULT = new InstructionType("CALL_FUNCTIONS_WITH_RESULT", false, false, "result", "functions", "stack", "arguments");
}
