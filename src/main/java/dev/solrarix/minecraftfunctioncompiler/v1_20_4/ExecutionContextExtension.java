/*
 * Declares a single accessor that returns a mutable int list holding stack depths.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import it.unimi.dsi.fastutil.ints.IntArrayList;

public interface ExecutionContextExtension {
    IntArrayList mcfc$stackDepth();
}
