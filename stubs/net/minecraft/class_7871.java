// Stand-in for Minecraft 1.21.4's HolderGetter (host API, written from this project's callers).
package net.minecraft;

import java.util.Optional;

public interface class_7871<T> {

    /**
     * Finds entries of any registry by their full key.
     */
    @FunctionalInterface
    interface class_7872 {

        <T> Optional<class_6880<T>> method_58561(class_5321<T> key);

    }

}
