// Stand-in for Minecraft 1.21.4's LongArrayTag (host API, written from this project's callers).
package net.minecraft;

import java.util.Arrays;

public class class_2501 extends class_2483<class_2503> {

    private long[] values;

    public class_2501(long[] values) {
        this.values = values;
    }

    public long[] method_10615() {
        return values;
    }

    @Override
    protected boolean accepts(class_2520 tag) {
        // Only long tags are taken here; the game's long array tag also takes other numeric tags
        // and widens them to a long.
        return tag instanceof class_2503;
    }

    @Override
    public class_2503 get(int index) {
        return class_2503.method_23251(values[index]);
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public class_2503 set(int index, class_2503 tag) {
        checkAccepts(tag);
        class_2503 old = get(index);
        values[index] = tag.method_10699();
        return old;
    }

    @Override
    public void add(int index, class_2503 tag) {
        checkAccepts(tag);
        long[] grown = Arrays.copyOf(values, values.length + 1);
        System.arraycopy(values, index, grown, index + 1, values.length - index);
        grown[index] = tag.method_10699();
        values = grown;
    }

    @Override
    public class_2503 remove(int index) {
        class_2503 old = get(index);
        long[] shrunk = Arrays.copyOf(values, values.length - 1);
        System.arraycopy(values, index + 1, shrunk, index, values.length - index - 1);
        values = shrunk;
        return old;
    }

    @Override
    public class_2501 method_10707() {
        return new class_2501(values.clone());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[L;");
        for(int i = 0; i < values.length; i++) builder.append(i == 0 ? "" : ",").append(values[i]).append("L");
        return builder.append(']').toString();
    }

}
