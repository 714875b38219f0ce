// Stand-in for Minecraft 1.21.4's HolderSet (host API, written from this project's callers).
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {

    /**
     * A registry tag: its key and its members in order.
     */
    final class class_6888<T> implements class_6885<T> {

        private final class_6862<T> key;
        private final List<class_6880<T>> contents;

        public class_6888(class_6862<T> key, List<class_6880<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        public class_6862<T> method_40251() {
            return key;
        }

        @Override
        public Iterator<class_6880<T>> iterator() {
            return contents.iterator();
        }

    }

}
