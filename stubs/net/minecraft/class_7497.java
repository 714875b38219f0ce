// Stand-in for Minecraft 1.21.4's Services (host API, written from this project's callers).
package net.minecraft;

/**
 * Only a parameter type of the server constructor here.
 */
public interface class_7497 {
}
