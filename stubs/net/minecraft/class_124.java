// Stand-in for Minecraft 1.21.4's ChatFormatting (host API, written from this project's callers).
package net.minecraft;

/**
 * The chat colours the callers use, with their RGB values.
 */
public enum class_124 {
    field_1060(0x55FF55),
    field_1065(0xFFAA00),
    field_1061(0xFF5555),
    field_1075(0x55FFFF);

    private final int color;

    class_124(int color) {
        this.color = color;
    }

    int getColor() {
        return color;
    }
}
