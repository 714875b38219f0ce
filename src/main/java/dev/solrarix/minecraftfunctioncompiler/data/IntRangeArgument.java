/*
 * Integer range with nullable bounds; toString gives "3.." when only the minimum is set.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record IntRangeArgument(Integer minimum, Integer maximum) {

    @Override
    public String toString() {
        return (minimum != null ? minimum : "")+".."+(maximum != null ? maximum : "");
    }
}
