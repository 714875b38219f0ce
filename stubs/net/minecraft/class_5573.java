// Stand-in for Minecraft 1.21.4's EntitySectionStorage (host API, written from this project's callers).
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;
import it.unimi.dsi.fastutil.longs.LongSortedSet;

/**
 * Entity sections by section key, with the keys kept sorted for range walks.
 */
public class class_5573<T> {

    public final LongSortedSet field_27253 = new LongAVLTreeSet();
    private final Long2ObjectMap<class_5572<T>> sections = new Long2ObjectOpenHashMap<>();

    public class_5572<T> method_31785(long section) {
        return sections.get(section);
    }

    class_5572<T> getOrCreateSection(long section) {
        return sections.computeIfAbsent(section, key -> {
            field_27253.add(key);
            return new class_5572<>(class_5584.TICKING);
        });
    }

}
