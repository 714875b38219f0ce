/*
 * Adds one accessor that exposes a list of stack depths as an IntArrayList.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import it.unimi.dsi.fastutil.ints.IntArrayList;

public interface ExecutionContextExtension {

    IntArrayList mcfc$stackDepth();

}
