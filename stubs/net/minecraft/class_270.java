// Stand-in for Minecraft 1.21.4's Team (host API, written from this project's callers).
package net.minecraft;

public abstract class class_270 {

    public abstract String method_1197();

}
