// Stand-in for Minecraft 1.21.4's GameConfig (client) (host API, written from this project's callers).
package net.minecraft;

public class class_542 {

    final String versionType;

    public class_542(String versionType) {
        this.versionType = versionType;
    }

}
