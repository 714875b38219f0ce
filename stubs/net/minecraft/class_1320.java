// Stand-in for Minecraft 1.21.4's Attribute (host API, written from this project's callers).
package net.minecraft;

public class class_1320 {

    private final double defaultValue;

    public class_1320(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double method_6169() {
        return defaultValue;
    }

}
