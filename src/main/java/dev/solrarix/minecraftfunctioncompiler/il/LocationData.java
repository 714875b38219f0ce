package dev.solrarix.minecraftfunctioncompiler.il;

/**
 * An instruction operand: a local when local is set, otherwise the constant in object. Equal
 * operands compare equal, which the optimizer relies on to find uses of a value.
 */
public record LocationData<T>(Integer local, Object object) {

    public static <T> LocationData<T> ofLocal(int local) {
        return new LocationData<>(local, null);
    }

    public static LocationData<Integer> ofInteger(int value) {
        return new LocationData<>(null, value);
    }

    public static LocationData<String> ofString(String value) {
        return new LocationData<>(null, value);
    }

    public static LocationData<Double> ofDouble(double value) {
        return new LocationData<>(null, value);
    }

    public static LocationData<Float> ofFloat(float value) {
        return new LocationData<>(null, value);
    }

    /**
     * Null stays null, so an absent value stays an absent operand.
     */
    public static LocationData<Double> ofDoubleOrNull(Double value) {
        return value == null ? null : ofDouble(value);
    }

    /**
     * Held as the Integer 1 or 0: the emitter loads only String, Integer, Float and Double
     * constants, and booleans are compared as ints.
     */
    public static LocationData<Integer> ofBoolean(boolean value) {
        return ofInteger(value ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    public <U> LocationData<U> forceCast() {
        return (LocationData<U>) this;
    }

    @Override
    public String toString() {
        if (local != null) return "$" + local;
        return object instanceof String str ? '"' + str + '"' : String.valueOf(object);
    }
}
