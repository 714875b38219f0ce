// Stand-in for Minecraft 1.21.4's LevelStorageSource (host API, written from this project's callers).
package net.minecraft;

public class class_32 {

    /**
     * Only a parameter type of the server constructor here.
     */
    public interface class_5143 {
    }

}
