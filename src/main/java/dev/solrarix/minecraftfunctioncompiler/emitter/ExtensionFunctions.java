package dev.solrarix.minecraftfunctioncompiler.emitter;

/**
 * Checks called from generated code (impl/EmitterTargets 7, 9 and 11) on macro values before they
 * are parsed.
 */
public final class ExtensionFunctions {

    private ExtensionFunctions() {}

    /**
     * Whether Integer.parseInt accepts the value.
     */
    public static boolean isValidInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Whether the command reader would read the value as a float: only digits, '-' and '.', and
     * accepted by Float.parseFloat.
     */
    public static boolean isValidCommandFloat(String value) {
        if(!isCommandNumber(value)) return false;
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * As isValidCommandFloat, with Double.parseDouble.
     */
    public static boolean isValidCommandDouble(String value) {
        if(!isCommandNumber(value)) return false;
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isCommandNumber(String value) {
        for(int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if((c < '0' || c > '9') && c != '-' && c != '.') return false;
        }
        return true;
    }

}
