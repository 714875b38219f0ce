// Stand-in for Minecraft 1.21.4's DetectedVersion (host API, written from this project's callers).
package net.minecraft;

public class class_3797 {

    public static final class_3797 field_25319 = new class_3797("1.21.4");

    private final String name;

    private class_3797(String name) {
        this.name = name;
    }

    public String method_48019() {
        return name;
    }

}
