// Stand-in for Minecraft 1.21.4's ByteTag (host API, written from this project's callers).
package net.minecraft;

public record class_2481(byte value) implements class_2520 {

    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    public byte method_10698() {
        return value;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Byte.toString(value) + "b";
    }

}
