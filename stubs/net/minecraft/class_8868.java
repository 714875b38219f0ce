// Stand-in for Minecraft 1.21.4's InstantiatedFunction (host API, written from this project's callers).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;

/**
 * A function ready to run: its id, and its command lines (macros filled in) for the dispatcher.
 */
public record class_8868<T>(class_2960 comp_1994, CommandDispatcher<T> dispatcher, List<String> commands) {
}
