package dev.solrarix.minecraftfunctioncompiler.commands.macros;

public final class MacroValidators {

    private MacroValidators() {
    }

    /**
     * The value holds no ' '.
     */
    public static final MacroValidator NO_SPACE = new NoSpace();
    /**
     * Every character is in [0-9A-Za-z_.+-].
     */
    public static final MacroValidator IS_WORD = new IsWord();
    /**
     * The value passes Integer.parseInt.
     */
    public static final MacroValidator IS_INTEGER = new IsInteger();

    /**
     * The value, parsed as an integer, is at least minimum.
     */
    public static MacroValidator checkIfIntegerMinimum(int minimum) {
        return new IntegerMinimum(minimum);
    }

    record NoSpace() implements MacroValidator {
    }

    record IsWord() implements MacroValidator {
    }

    record IsInteger() implements MacroValidator {
    }

    record IntegerMinimum(int minimum) implements MacroValidator {
    }

}
