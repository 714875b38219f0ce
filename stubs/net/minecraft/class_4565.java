// Stand-in for Minecraft 1.21.4's CommandStorage (host API, written from this project's callers).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The data storages of the "data ... storage" commands: one compound per id.
 */
public class class_4565 {

    private final Map<class_2960, class_2487> storages = new HashMap<>();

    /**
     * The stored compound itself, or a new empty one (not stored) for an unknown id.
     */
    public class_2487 method_22546(class_2960 id) {
        class_2487 tag = storages.get(id);
        return tag != null ? tag : new class_2487();
    }

    public void method_22547(class_2960 id, class_2487 tag) {
        storages.put(id, tag);
    }

    /**
     * The ids that hold a compound (the example host prints them).
     */
    public Set<class_2960> keys() {
        return storages.keySet();
    }

}
