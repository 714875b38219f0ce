/*
 * Double range whose bounds may each be null.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record DoubleRangeArgument(Double minimum, Double maximum) {

    @Override
    public String toString() {
        // An absent bound prints as nothing, so only a minimum of 2.0 gives "2.0..".
        return (minimum != null ? minimum : "")+".."+(maximum != null ? maximum : "");
    }

    /**
     * Squares each bound that is present and leaves null bounds open, so 2.0..5.0 becomes
     * 4.0..25.0.
     */
    public DoubleRangeArgument square() {
        return new DoubleRangeArgument(
                minimum != null ? minimum*minimum : null,
                maximum != null ? maximum*maximum : null
        );
    }
}
