// Stand-in for Minecraft 1.21.4's AttributeMap (host API, written from this project's callers).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * A living entity's attributes; each starts at its attribute's default when first asked for.
 */
public class class_5131 {

    private final Map<class_1320, class_1324> instances = new HashMap<>();

    public class_1324 method_45329(class_6880<class_1320> attribute) {
        return instances.computeIfAbsent(attribute.comp_349(), class_1324::new);
    }

}
