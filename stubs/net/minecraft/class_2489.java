// Stand-in for Minecraft 1.21.4's DoubleTag (host API, written from this project's callers).
package net.minecraft;

public record class_2489(double value) implements class_2520 {

    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    public double method_10697() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Double.toString(value) + "d";
    }

}
