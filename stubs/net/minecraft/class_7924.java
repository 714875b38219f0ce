// Stand-in for Minecraft 1.21.4's Registries (host API, written from this project's callers).
package net.minecraft;

public class class_7924 {

    public static final class_5321<class_2378<class_5341>> field_50081 = class_5321.createRegistryKey(class_2960.method_60655("minecraft", "predicate"));

}
