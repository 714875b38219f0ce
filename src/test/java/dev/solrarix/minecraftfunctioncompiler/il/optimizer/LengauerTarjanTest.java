/*
 * Builds a six-node graph as forward and backward adjacency maps and checks
 * LengauerTarjan.getDominators for every node. The expected sets are strict dominators: they never
 * include the node itself, and the unreachable node 5 has none.
 */
package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntLinkedOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import org.junit.jupiter.api.Test;

class LengauerTarjanTest {
    @Test
    void dominatorsOfALoopWithABranchAndAnUnreachableNode() {
        // Depth first 0 -> 1 -> 2 -> 3 -> 4, where 3 is also reached from 0 past 1 or 2 and loops
        // back to 1; 5 -> 4 is never reached.
        int[][] edges = {{0, 1}, {0, 2}, {1, 2}, {1, 3}, {2, 3}, {3, 1}, {3, 4}, {5, 4}};
        Int2ObjectOpenHashMap<IntSet> forward = new Int2ObjectOpenHashMap<>(), backward = new Int2ObjectOpenHashMap<>();
        // Every node gets an empty set in both maps, even nodes without edges in one direction,
        // because the edge loop below fetches sets with get and does not create them.
        for (int i = 0; i <= 5; i++) {
            forward.put(i, new IntLinkedOpenHashSet());
            backward.put(i, new IntLinkedOpenHashSet());
        }
        for (int[] edge : edges) {
            forward.get(edge[0]).add(edge[1]);
            backward.get(edge[1]).add(edge[0]);
        }
        LengauerTarjan tarjan = new LengauerTarjan();
        tarjan.updateData(forward, backward);
        // Node 4 is reached only through 3, so 3 dominates it along with 0. Nodes 1, 2 and 3 each
        // have a second path from 0, for example 0 -> 2 -> 3 -> 1, so only 0 dominates them.
        int[][] expected = {{}, {0}, {0}, {0}, {0, 3}, {}};
        for (int node = 0; node <= 5; node++) {
            // The results are compared as sets, so the order that getDominators returns does not
            // matter.
            assertEquals(new IntOpenHashSet(expected[node]), new IntOpenHashSet(tarjan.getDominators(node)), "node " + node);
        }
    }
}
