// Stand-in for Minecraft 1.21.4's ShortTag (host API, written from this project's callers).
package net.minecraft;

public record class_2516(short value) implements class_2520 {

    public static class_2516 method_23254(short value) {
        return new class_2516(value);
    }

    public short method_10696() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Short.toString(value) + "s";
    }

}
