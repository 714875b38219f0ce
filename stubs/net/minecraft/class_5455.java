// Stand-in for Minecraft 1.21.4's RegistryAccess (host API, written from this project's callers).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {

    interface class_6890 extends class_5455 {
    }

}
