// Stand-in for Minecraft 1.21.4's PlayerScores (host API, written from this project's callers).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scores of one holder, by objective.
 */
public class class_9012 {

    private final Map<class_266, class_9011> scores = new LinkedHashMap<>();

    public class_9011 method_55389(class_266 objective) {
        return scores.get(objective);
    }

    class_9011 getOrCreate(class_266 objective) {
        return scores.computeIfAbsent(objective, o -> new class_9011());
    }

    boolean remove(class_266 objective) {
        return scores.remove(objective) != null;
    }

    boolean isEmpty() {
        return scores.isEmpty();
    }

}
