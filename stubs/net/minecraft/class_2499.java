// Stand-in for Minecraft 1.21.4's ListTag (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_2499 extends class_2483<class_2520> {

    private final List<class_2520> list = new ArrayList<>();

    public class_2499() {
    }

    @Override
    protected boolean accepts(class_2520 tag) {
        return list.isEmpty() || list.get(0).getClass() == tag.getClass();
    }

    public class_2520 method_10534(int index) {
        return list.get(index);
    }

    @Override
    public class_2520 get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public class_2520 set(int index, class_2520 tag) {
        checkAccepts(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, class_2520 tag) {
        // A refused element throws here with a message naming the two classes; the game's list tag
        // names numeric type ids in its message instead.
        checkAccepts(tag);
        list.add(index, tag);
    }

    @Override
    public class_2520 remove(int index) {
        return list.remove(index);
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for(class_2520 tag : list) copy.list.add(tag.method_10707());
        return copy;
    }

    @Override
    public String toString() {
        return list.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]"));
    }

}
