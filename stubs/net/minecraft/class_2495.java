// Stand-in for Minecraft 1.21.4's IntArrayTag (host API, written from this project's callers).
package net.minecraft;

import java.util.Arrays;

public class class_2495 extends class_2483<class_2497> {

    private int[] values;

    public class_2495(int[] values) {
        this.values = values;
    }

    public int[] method_10588() {
        return values;
    }

    @Override
    protected boolean accepts(class_2520 tag) {
        // Only int tags are taken here; the game's int array tag also takes other numeric tags and
        // narrows them to an int.
        return tag instanceof class_2497;
    }

    @Override
    public class_2497 get(int index) {
        return class_2497.method_23247(values[index]);
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public class_2497 set(int index, class_2497 tag) {
        checkAccepts(tag);
        class_2497 old = get(index);
        values[index] = tag.method_10701();
        return old;
    }

    @Override
    public void add(int index, class_2497 tag) {
        checkAccepts(tag);
        int[] grown = Arrays.copyOf(values, values.length + 1);
        System.arraycopy(values, index, grown, index + 1, values.length - index);
        grown[index] = tag.method_10701();
        values = grown;
    }

    @Override
    public class_2497 remove(int index) {
        class_2497 old = get(index);
        int[] shrunk = Arrays.copyOf(values, values.length - 1);
        System.arraycopy(values, index + 1, shrunk, index, values.length - index - 1);
        values = shrunk;
        return old;
    }

    @Override
    public class_2495 method_10707() {
        return new class_2495(values.clone());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[I;");
        for(int i = 0; i < values.length; i++) builder.append(i == 0 ? "" : ",").append(values[i]).append("");
        return builder.append(']').toString();
    }

}
