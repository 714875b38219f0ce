// Stand-in for Minecraft 1.21.4's TraceableEntity (host API, written from this project's callers).
package net.minecraft;

public interface class_8046 {

    class_1297 method_24921();

}
