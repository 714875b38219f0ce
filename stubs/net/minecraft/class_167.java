// Stand-in for Minecraft 1.21.4's AdvancementProgress (host API, written from this project's callers).
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One player's progress on one advancement: done once it has criteria and all are done.
 */
public class class_167 {

    private final Map<String, class_178> criteria = new LinkedHashMap<>();

    class_167(Collection<String> criteriaNames) {
        for(String name : criteriaNames) criteria.put(name, new class_178());
    }

    public boolean method_740() {
        return !criteria.isEmpty() && criteria.values().stream().allMatch(class_178::method_784);
    }

    public class_178 method_737(String criterion) {
        return criteria.get(criterion);
    }

    boolean grantProgress(String criterion) {
        class_178 progress = criteria.get(criterion);
        if(progress == null || progress.method_784()) return false;
        progress.grant();
        return true;
    }

    boolean revokeProgress(String criterion) {
        class_178 progress = criteria.get(criterion);
        if(progress == null || !progress.method_784()) return false;
        progress.revoke();
        return true;
    }

}
