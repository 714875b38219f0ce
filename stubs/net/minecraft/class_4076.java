// Stand-in for Minecraft 1.21.4's SectionPos (host API, written from this project's callers).
package net.minecraft;

/**
 * A 16-block cube packed in a long: x in the top 22 bits, then z in 22 bits, then y in the low
 * 20, so the sections of one x column form one range of keys.
 */
public class class_4076 {

    public static long method_18685(int x, int y, int z) {
        return ((long) x & 0x3FFFFFL) << 42 | ((long) z & 0x3FFFFFL) << 20 | (long) y & 0xFFFFFL;
    }

    public static int method_18689(long section) {
        return (int) (section << 44 >> 44);
    }

    public static int method_18690(long section) {
        return (int) (section << 22 >> 42);
    }

    /**
     * The key of the section holding the block position.
     */
    static long ofBlock(double x, double y, double z) {
        return method_18685(class_3532.method_15357(x) >> 4, class_3532.method_15357(y) >> 4, class_3532.method_15357(z) >> 4);
    }

}
