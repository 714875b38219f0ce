// Stand-in for Minecraft 1.21.4's PersistentEntitySectionManager (host API, written from this project's callers).
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A level's entities, in the order they were added, each filed in the section its position is in.
 */
public class class_5579<T> {

    public final class_5573<T> field_27265 = new class_5573<>();
    private final Map<T, Long> sectionOf = new LinkedHashMap<>();

    void addEntity(T entity, long section) {
        sectionOf.put(entity, section);
        field_27265.getOrCreateSection(section).field_27248.add(entity);
    }

    void moveEntity(T entity, long section) {
        Long old = sectionOf.get(entity);
        if(old == null || old == section) return;
        field_27265.method_31785(old).field_27248.remove(entity);
        sectionOf.put(entity, section);
        field_27265.getOrCreateSection(section).field_27248.add(entity);
    }

    void removeEntity(T entity) {
        Long old = sectionOf.remove(entity);
        if(old != null) field_27265.method_31785(old).field_27248.remove(entity);
    }

    Collection<T> getEntities() {
        return Collections.unmodifiableSet(sectionOf.keySet());
    }

}
