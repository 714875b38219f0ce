// Stand-in for Minecraft 1.21.4's ObjectiveCriteria (host API, written from this project's callers).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A scoreboard criterion: one of the named custom criteria, or a statistic named
 * "type.namespace:value.namespace"-style as built by class_3445.method_14950.
 */
public class class_274 {

    private static final Map<String, class_274> CUSTOM_CRITERIA = new LinkedHashMap<>();

    static {
        // Only these eleven names are registered in this stub; Minecraft also registers the
        // team-colour criteria such as "teamkill.red" and "killedByTeam.red", so here method_1224
        // gives empty for them and method_37271 leaves them out.
        for(String name : new String[] {"dummy", "trigger", "deathCount", "playerKillCount", "totalKillCount"}) registerCustom(name, false);
        for(String name : new String[] {"health", "xp", "level", "food", "air", "armor"}) registerCustom(name, true);
    }

    private final String name;
    private final boolean readOnly;

    protected class_274(String name, boolean readOnly) {
        this.name = name;
        this.readOnly = readOnly;
    }

    private static void registerCustom(String name, boolean readOnly) {
        CUSTOM_CRITERIA.put(name, new class_274(name, readOnly));
    }

    public static Set<String> method_37271() {
        return CUSTOM_CRITERIA.keySet();
    }

    public static Optional<class_274> method_1224(String name) {
        class_274 custom = CUSTOM_CRITERIA.get(name);
        if(custom != null) return Optional.of(custom);
        int colon = name.indexOf(':');
        if(colon < 0) return Optional.empty();
        try {
            class_2960 typeId = bySeparator(name.substring(0, colon));
            class_2960 valueId = bySeparator(name.substring(colon + 1));
            return class_7923.field_41193.method_10223(typeId).flatMap(type -> stat(type.comp_349(), valueId));
        } catch(IllegalArgumentException e) {
            return Optional.empty();
        }
    }

    private static <T> Optional<class_274> stat(class_3448<T> type, class_2960 valueId) {
        return type.method_14959().method_10223(valueId).map(value -> type.get(value.comp_349()));
    }

    /**
     * "minecraft.jump" is read as the id minecraft:jump (split at the first dot).
     */
    private static class_2960 bySeparator(String text) {
        int dot = text.indexOf('.');
        return dot < 0 ? class_2960.method_60654(text) : class_2960.method_60655(text.substring(0, dot), text.substring(dot + 1));
    }

    public String getName() {
        return name;
    }

    public boolean method_1226() {
        return readOnly;
    }

}
