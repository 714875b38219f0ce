// Stand-in for Minecraft 1.21.4's LootContextParams (host API, written from this project's callers).
package net.minecraft;

public class class_181 {

    public static final class_169<class_1297> field_1226 = new class_169<>(class_2960.method_60655("minecraft", "this_entity"));
    public static final class_169<class_243> field_24424 = new class_169<>(class_2960.method_60655("minecraft", "origin"));

}
