// Stand-in for Minecraft 1.21.4's Frame (command execution) (host API, written from this project's callers).
package net.minecraft;

/**
 * A function call being run: its depth, where its return value goes, and how to stop it.
 */
public record class_8937(int comp_2022, class_8935 returnValueConsumer, class_8938 comp_2024) {

    @FunctionalInterface
    public interface class_8938 {

        /**
         * Drops every command still queued at this frame's depth or deeper.
         */
        void discard();

    }

}
