// Stand-in for Minecraft 1.21.4's RandomSource (host API, written from this project's callers).
package net.minecraft;

import java.util.Random;

public class class_5819 {

    private final Random random = new Random();

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

}
