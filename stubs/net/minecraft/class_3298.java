// Stand-in for Minecraft 1.21.4's Resource (host API, written from this project's callers).
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * One file of a datapack.
 */
@FunctionalInterface
public interface class_3298 {

    BufferedReader openAsReader() throws IOException;

}
