// Stand-in for Minecraft 1.21.4's LivingEntity (host API, written from this project's callers).
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An entity with attributes and active effects (one instance per effect).
 */
public class class_1309 extends class_1297 {

    private final class_5131 attributes = new class_5131();
    private final Map<class_1291, class_1293> activeEffects = new LinkedHashMap<>();

    public class_1309(class_1299<? extends class_1309> type, class_3218 level) {
        super(type, level);
    }

    public class_5131 method_6127() {
        return attributes;
    }

    public Collection<class_1293> getActiveEffects() {
        return activeEffects.values();
    }

    /**
     * An effect replaces the active one of the same kind when it is stronger, or as strong and
     * longer; answers whether it did.
     */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        class_1293 active = activeEffects.get(effect.effect().comp_349());
        if(active != null && (effect.amplifier() < active.amplifier() || effect.amplifier() == active.amplifier() && effect.duration() <= active.duration()))
            return false;
        activeEffects.put(effect.effect().comp_349(), effect);
        return true;
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return activeEffects.remove(effect.comp_349()) != null;
    }

    public boolean method_6012() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

}
