// Stand-in for Minecraft 1.21.4's Profiler (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/**
 * The game's own section profiler, one per thread: it keeps the stack of open sections and
 * refuses a pop with nothing pushed.
 */
public class class_10209 {

    private static final ThreadLocal<class_3695> ACTIVE = ThreadLocal.withInitial(() -> new class_3695() {
        private final Deque<String> sections = new ArrayDeque<>();

        @Override
        public void method_15400(Supplier<String> name) {
            sections.push(name.get());
        }

        @Override
        public void method_15407() {
            if(sections.isEmpty())
                throw new IllegalStateException("Tried to pop one too many profiler sections");
            sections.pop();
        }
    });

    public static class_3695 method_64146() {
        return ACTIVE.get();
    }

}
