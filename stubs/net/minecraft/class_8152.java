// Stand-in for Minecraft 1.21.4's Targeting (host API, written from this project's callers).
package net.minecraft;

public interface class_8152 {

    class_1309 method_5968();

}
