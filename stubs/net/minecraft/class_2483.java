// Stand-in for Minecraft 1.21.4's CollectionTag (host API, written from this project's callers).
package net.minecraft;

import java.util.AbstractList;

/**
 * A list-like tag that holds elements of one kind only; adding or setting an element of another
 * kind is refused.
 */
public abstract class class_2483<T extends class_2520> extends AbstractList<T> implements class_2520 {

    /**
     * Whether the element may be stored here next to the current elements.
     */
    protected abstract boolean accepts(class_2520 tag);

    public void method_10531(int index, T tag) {
        add(index, tag);
    }

    @SuppressWarnings("unchecked")
    public boolean method_10535(int index, class_2520 tag) {
        if(!accepts(tag)) return false;
        set(index, (T) tag);
        return true;
    }

    protected void checkAccepts(class_2520 tag) {
        if(!accepts(tag))
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getClass().getSimpleName() + " to " + getClass().getSimpleName());
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
