// Stand-in for Minecraft 1.21.4's Mth (host API, written from this project's callers).
package net.minecraft;

public class class_3532 {

    public static float method_15374(float radians) {
        return (float) Math.sin(radians);
    }

    public static float method_15362(float radians) {
        return (float) Math.cos(radians);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

}
