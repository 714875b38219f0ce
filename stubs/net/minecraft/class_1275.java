// Stand-in for Minecraft 1.21.4's Nameable (host API, written from this project's callers).
package net.minecraft;

public interface class_1275 {

    class_2561 method_5477();

}
