// Stand-in for Minecraft 1.21.4's Minecraft (client) (host API, written from this project's callers).
package net.minecraft;

public class class_310 {

    private final String field_1720;

    public class_310(class_542 gameConfig) {
        this.field_1720 = gameConfig.versionType;
    }

}
