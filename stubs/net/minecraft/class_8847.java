// Stand-in for Minecraft 1.21.4's CommandQueueEntry (host API, written from this project's callers).
package net.minecraft;

public record class_8847<T>(class_8937 comp_2021, Action<T> action) {

    @FunctionalInterface
    public interface Action<T> {

        void execute(class_8854<T> context, class_8937 frame);

    }

}
