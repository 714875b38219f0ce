// Stand-in for Minecraft 1.21.4's Registry (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Values by id, in registration order, with named tags over them.
 */
public interface class_2378<T> extends Iterable<T> {

    Set<Map.Entry<class_5321<T>, T>> method_29722();

    Stream<class_6885.class_6888<T>> method_40272();

    Optional<class_6880<T>> method_10223(class_2960 id);

    /**
     * The value for the id, or null when there is none.
     */
    T method_63535(class_2960 id);

    class_2960 getKey(T value);

    /**
     * The registry the game's built-in registries are made of. With a default id, method_63535
     * answers an unknown id with the default value.
     */
    final class Mapped<T> implements class_7922<T> {

        private final class_5321<? extends class_2378<T>> key;
        private final class_2960 defaultId;
        private final Map<class_5321<T>, T> byKey = new LinkedHashMap<>();
        private final Map<class_2960, class_6880<T>> holders = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new IdentityHashMap<>();
        private final List<class_6885.class_6888<T>> tags = new ArrayList<>();

        public Mapped(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
            this.key = key;
            this.defaultId = defaultId;
        }

        public <V extends T> V register(class_2960 id, V value) {
            class_5321<T> entryKey = class_5321.method_29179(key, id);
            // Registering an id that is already present silently replaces the earlier value here,
            // whereas the game's registry refuses duplicate ids and keys.
            byKey.put(entryKey, value);
            holders.put(id, new class_6880.Reference<>(entryKey, value));
            ids.put(value, id);
            return value;
        }

        public void bindTag(class_2960 id, List<class_2960> members) {
            tags.add(new class_6885.class_6888<>(new class_6862<>(key, id), members.stream().map(holders::get).toList()));
        }

        @Override
        public Set<Map.Entry<class_5321<T>, T>> method_29722() {
            return Collections.unmodifiableSet(byKey.entrySet());
        }

        @Override
        public Stream<class_6885.class_6888<T>> method_40272() {
            return tags.stream();
        }

        @Override
        public Optional<class_6880<T>> method_10223(class_2960 id) {
            return Optional.ofNullable(holders.get(id));
        }

        @Override
        public T method_63535(class_2960 id) {
            class_6880<T> holder = holders.get(id);
            if(holder == null && defaultId != null) holder = holders.get(defaultId);
            return holder == null ? null : holder.comp_349();
        }

        @Override
        public class_2960 getKey(T value) {
            // A value that was never registered gives null here, even when a default id is set;
            // the game's defaulted registry answers such a value with its default id.
            return ids.get(value);
        }

        @Override
        public Iterator<T> iterator() {
            return Collections.unmodifiableCollection(byKey.values()).iterator();
        }

    }

}
