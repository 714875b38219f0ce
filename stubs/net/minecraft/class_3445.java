// Stand-in for Minecraft 1.21.4's Stat (host API, written from this project's callers).
package net.minecraft;

/**
 * A statistic, usable as a scoreboard criterion under its built name.
 */
public class class_3445<T> extends class_274 {

    class_3445(class_3448<T> type, T value) {
        super(method_14950(type, value), false);
    }

    /**
     * "minecraft.custom:minecraft.jump": the type's id, a colon, the value's id, with the colons
     * inside each id turned into dots.
     */
    public static <T> String method_14950(class_3448<T> type, T value) {
        return class_7923.field_41193.getKey(type).toString().replace(':', '.') + ":" + type.method_14959().getKey(value).toString().replace(':', '.');
    }

}
