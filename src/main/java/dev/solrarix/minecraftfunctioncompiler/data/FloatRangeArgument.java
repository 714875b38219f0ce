/*
 * Float range with nullable bounds; an absent bound prints empty, as in "1.5..".
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record FloatRangeArgument(Float minimum, Float maximum) {
    @Override
    public String toString() {
        return (minimum != null ? minimum : "")+".."+(maximum != null ? maximum : "");
    }
}
