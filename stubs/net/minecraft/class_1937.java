// Stand-in for Minecraft 1.21.4's Level (host API, written from this project's callers).
package net.minecraft;

public abstract class class_1937 implements class_1936 {

    private final class_5819 random = new class_5819();

    @Override
    public class_5819 method_8409() {
        return random;
    }

}
