// Stand-in for Minecraft 1.21.4's LootContextParamSets (host API, written from this project's callers).
package net.minecraft;

import java.util.Set;

public class class_173 {

    public static final class_176 field_20761 = new class_176(Set.of(class_181.field_24424));
    public static final class_176 field_20762 = new class_176(Set.of(class_181.field_1226, class_181.field_24424));

}
