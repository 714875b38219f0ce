// Stand-in for Minecraft 1.21.4's ExecutionCommandSource (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A command source as the execution model needs it: where results go, and where errors go.
 */
public interface class_8839<T extends class_8839<T>> {

    class_8935 callback();

    T method_9231(class_8935 callback);

    void handleError(CommandSyntaxException error);

}
