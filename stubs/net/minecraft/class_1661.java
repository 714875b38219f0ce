// Stand-in for Minecraft 1.21.4's Inventory (host API, written from this project's callers).
package net.minecraft;

import java.util.Arrays;

/**
 * A player's 36 slots and the hotbar slot in hand.
 */
public class class_1661 {

    private final class_1799[] items = new class_1799[36];
    public int selected;

    public class_1661() {
        Arrays.fill(items, class_1799.EMPTY);
    }

    public void setItem(int slot, class_1799 stack) {
        items[slot] = stack;
    }

    public class_1799 method_7391() {
        return selected >= 0 && selected < 9 ? items[selected] : class_1799.EMPTY;
    }

}
