// Stand-in for Minecraft 1.21.4's TextColor (host API, written from this project's callers).
package net.minecraft;

public record class_5251(int value) {

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

}
