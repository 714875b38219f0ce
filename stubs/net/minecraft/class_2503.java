// Stand-in for Minecraft 1.21.4's LongTag (host API, written from this project's callers).
package net.minecraft;

public record class_2503(long value) implements class_2520 {

    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }

    public long method_10699() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Long.toString(value) + "L";
    }

}
