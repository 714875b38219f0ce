// Stand-in for Minecraft 1.21.4's MobEffect (host API, written from this project's callers).
package net.minecraft;

public class class_1291 {

    private final boolean instantenous;

    public class_1291(boolean instantenous) {
        this.instantenous = instantenous;
    }

    public boolean method_5561() {
        return instantenous;
    }

}
