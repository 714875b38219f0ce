// Stand-in for Minecraft 1.21.4's AttributeInstance (host API, written from this project's callers).
package net.minecraft;

public class class_1324 {

    private final class_1320 attribute;
    private double baseValue;

    class_1324(class_1320 attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.method_6169();
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

}
