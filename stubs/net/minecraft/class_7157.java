// Stand-in for Minecraft 1.21.4's CommandBuildContext (host API, written from this project's callers).
package net.minecraft;

/**
 * What command arguments may look up while the tree is built; only a constructor parameter here.
 */
public interface class_7157 {
}
