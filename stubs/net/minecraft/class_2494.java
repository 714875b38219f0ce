// Stand-in for Minecraft 1.21.4's FloatTag (host API, written from this project's callers).
package net.minecraft;

public record class_2494(float value) implements class_2520 {

    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    public float method_10700() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Float.toString(value) + "f";
    }

}
