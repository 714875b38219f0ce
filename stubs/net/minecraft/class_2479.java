// Stand-in for Minecraft 1.21.4's ByteArrayTag (host API, written from this project's callers).
package net.minecraft;

import java.util.Arrays;

public class class_2479 extends class_2483<class_2481> {

    private byte[] values;

    public class_2479(byte[] values) {
        this.values = values;
    }

    public byte[] method_10521() {
        return values;
    }

    @Override
    protected boolean accepts(class_2520 tag) {
        // Only byte tags are taken here; the game's byte array tag also takes other numeric tags
        // and narrows them to a byte.
        return tag instanceof class_2481;
    }

    @Override
    public class_2481 get(int index) {
        return class_2481.method_23233(values[index]);
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public class_2481 set(int index, class_2481 tag) {
        checkAccepts(tag);
        class_2481 old = get(index);
        values[index] = tag.method_10698();
        return old;
    }

    @Override
    public void add(int index, class_2481 tag) {
        checkAccepts(tag);
        byte[] grown = Arrays.copyOf(values, values.length + 1);
        System.arraycopy(values, index, grown, index + 1, values.length - index);
        grown[index] = tag.method_10698();
        values = grown;
    }

    @Override
    public class_2481 remove(int index) {
        class_2481 old = get(index);
        byte[] shrunk = Arrays.copyOf(values, values.length - 1);
        System.arraycopy(values, index + 1, shrunk, index, values.length - index - 1);
        values = shrunk;
        return old;
    }

    @Override
    public class_2479 method_10707() {
        return new class_2479(values.clone());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[B;");
        for(int i = 0; i < values.length; i++) builder.append(i == 0 ? "" : ",").append(values[i]).append("B");
        return builder.append(']').toString();
    }

}
