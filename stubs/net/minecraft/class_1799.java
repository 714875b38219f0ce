// Stand-in for Minecraft 1.21.4's ItemStack (host API, written from this project's callers).
package net.minecraft;

public record class_1799(class_2960 item, int count) {

    public static final class_1799 EMPTY = new class_1799(class_2960.method_60655("minecraft", "air"), 0);

    public boolean method_7960() {
        return count <= 0 || item.equals(EMPTY.item);
    }

    /**
     * The stack's saved form: its item id and count.
     */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        class_2487 tag = new class_2487();
        tag.method_10566("id", class_2519.method_23256(item.toString()));
        tag.method_10566("count", class_2497.method_23247(count));
        return tag;
    }

}
