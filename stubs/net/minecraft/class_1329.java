// Stand-in for Minecraft 1.21.4's RangedAttribute (host API, written from this project's callers).
package net.minecraft;

public class class_1329 extends class_1320 {

    private final double minValue;
    private final double maxValue;

    public class_1329(double defaultValue, double minValue, double maxValue) {
        super(defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double method_35061() {
        return minValue;
    }

    public double method_35062() {
        return maxValue;
    }

}
