// Stand-in for Minecraft 1.21.4's Component (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.Message;

/**
 * A text value: literal, keybind or translatable contents with a style and appended siblings.
 * getString gives the plain text; without language files a translatable shows its fallback or key
 * with the arguments filled in.
 */
public interface class_2561 extends Message {

    class_5250 method_27661();

    static class_5250 method_43470(String text) {
        return new class_5250(new class_5250.Literal(text));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    static class_5250 method_43472(String key) {
        return new class_5250(new class_5250.Keybind(key));
    }

    static class_5250 method_43471(String key) {
        return method_48322(key, null);
    }

    static class_5250 method_43469(String key, Object... args) {
        return method_48322(key, null, args);
    }

    static class_5250 method_48321(String key, String fallback) {
        return method_48322(key, fallback);
    }

    static class_5250 method_48322(String key, String fallback, Object... args) {
        return new class_5250(new class_5250.Translatable(key, fallback, args.clone()));
    }

}
