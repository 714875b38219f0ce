// Stand-in for Minecraft 1.21.4's LevelAccessor (host API, written from this project's callers).
package net.minecraft;

public interface class_1936 {

    class_5819 method_8409();

}
