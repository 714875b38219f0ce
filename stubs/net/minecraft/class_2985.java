// Stand-in for Minecraft 1.21.4's PlayerAdvancements (host API, written from this project's callers).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * One player's advancement progress. Award and revoke answer whether a criterion changed.
 */
public class class_2985 {

    private final Map<class_8779, class_167> progress = new HashMap<>();

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement, a -> new class_167(a.comp_1920().comp_1915().keySet()));
    }

    public boolean method_12878(class_8779 advancement, String criterion) {
        return method_12882(advancement).grantProgress(criterion);
    }

    public boolean method_12883(class_8779 advancement, String criterion) {
        return method_12882(advancement).revokeProgress(criterion);
    }

}
