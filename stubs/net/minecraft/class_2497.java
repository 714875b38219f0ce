// Stand-in for Minecraft 1.21.4's IntTag (host API, written from this project's callers).
package net.minecraft;

public record class_2497(int value) implements class_2520 {

    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }

    public int method_10701() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value) + "";
    }

}
