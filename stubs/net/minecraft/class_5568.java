// Stand-in for Minecraft 1.21.4's EntityAccess (host API, written from this project's callers).
package net.minecraft;

public interface class_5568 {

    class_238 method_5829();

}
