package dev.solrarix.minecraftfunctioncompiler.commands.macros;

/**
 * The type a macro argument takes once its substituted text is converted.
 */
public final class MacroType<T> {

    public static final MacroType<String> STRING_MACRO_TYPE = new MacroType<>("string");
    public static final MacroType<Integer> INT_MACRO_TYPE = new MacroType<>("int");

    private final String name;

    private MacroType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

}
