// Stand-in for Minecraft 1.21.4's ClassInstanceMultiMap (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection that answers "every element of this class".
 */
public class class_3509<T> {

    private final List<T> elements = new ArrayList<>();

    boolean add(T element) {
        return elements.add(element);
    }

    boolean remove(T element) {
        return elements.remove(element);
    }

    boolean isEmpty() {
        return elements.isEmpty();
    }

    public <S> Collection<S> method_15216(Class<S> type) {
        return elements.stream().filter(type::isInstance).map(type::cast).toList();
    }

}
