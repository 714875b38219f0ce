// Stand-in for Minecraft 1.21.4's CommandResultCallback (host API, written from this project's callers).
package net.minecraft;

/**
 * Receives the result of a command or function: success with a value, or failure.
 */
@FunctionalInterface
public interface class_8935 {

    class_8935 field_47158 = (success, value) -> {
    };

    void onResult(boolean success, int value);

    default void onSuccess(int value) {
        onResult(true, value);
    }

    default void onFailure() {
        onResult(false, 0);
    }

    static class_8935 chain(class_8935 first, class_8935 second) {
        if(first == field_47158) return second;
        if(second == field_47158) return first;
        return (success, value) -> {
            first.onResult(success, value);
            second.onResult(success, value);
        };
    }

}
