package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntIterator;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.Arrays;

/**
 * Dominators of a control-flow graph whose nodes are instruction indices and whose entry is node
 * 0, by the Lengauer-Tarjan algorithm. One instance is reused: updateData replaces the graph.
 */
public final class LengauerTarjan {
    /**
     * Immediate dominator of each node; -1 for the entry and for nodes the entry cannot reach.
     */
    private int[] idom = new int[0];

    public void updateData(Int2ObjectMap<IntSet> forward, Int2ObjectMap<IntSet> backward) {
        int size = 0;
        for (int node : forward.keySet()) size = Math.max(size, node + 1);
        for (IntSet successors : forward.values()) {
            for (int node : successors) size = Math.max(size, node + 1);
        }

        // Depth-first numbering from the entry; semi starts as the node's own number.
        int[] number = new int[size];
        Arrays.fill(number, -1);
        int[] vertex = new int[size];
        int[] parent = new int[size];
        int count = 0;
        if (size > 0) {
            IntArrayList stack = new IntArrayList();
            IntArrayList from = new IntArrayList();
            stack.push(0);
            from.push(-1);
            while (!stack.isEmpty()) {
                int node = stack.popInt();
                int par = from.popInt();
                if (number[node] != -1) continue;
                number[node] = count;
                vertex[count++] = node;
                parent[node] = par;
                IntSet successors = forward.get(node);
                if (successors == null) continue;
                // Pushed in reverse, so successors are visited in their set order.
                int[] next = successors.toIntArray();
                for (int i = next.length - 1; i >= 0; i--) {
                    if (number[next[i]] == -1) {
                        stack.push(next[i]);
                        from.push(node);
                    }
                }
            }
        }

        int[] semi = new int[size];
        int[] ancestor = new int[size];
        int[] label = new int[size];
        int[] dom = new int[size];
        IntArrayList[] bucket = new IntArrayList[size];
        for (int i = 0; i < size; i++) {
            semi[i] = number[i];
            ancestor[i] = -1;
            label[i] = i;
            dom[i] = -1;
        }

        for (int i = count - 1; i > 0; i--) {
            int w = vertex[i];
            IntSet predecessors = backward.get(w);
            if (predecessors != null) {
                IntIterator it = predecessors.intIterator();
                while (it.hasNext()) {
                    int v = it.nextInt();
                    if (number[v] == -1) continue;
                    int u = eval(v, ancestor, label, semi);
                    if (semi[u] < semi[w]) semi[w] = semi[u];
                }
            }
            int semiVertex = vertex[semi[w]];
            if (bucket[semiVertex] == null) bucket[semiVertex] = new IntArrayList();
            bucket[semiVertex].add(w);
            ancestor[w] = parent[w];

            IntArrayList parentBucket = bucket[parent[w]];
            if (parentBucket != null) {
                for (int j = 0; j < parentBucket.size(); j++) {
                    int v = parentBucket.getInt(j);
                    int u = eval(v, ancestor, label, semi);
                    dom[v] = semi[u] < semi[v] ? u : parent[w];
                }
                parentBucket.clear();
            }
        }
        for (int i = 1; i < count; i++) {
            int w = vertex[i];
            if (dom[w] != vertex[semi[w]]) dom[w] = dom[dom[w]];
        }
        idom = dom;
    }

    /**
     * The node with the lowest semi on the forest path above v, compressing the path on the way.
     */
    private static int eval(int v, int[] ancestor, int[] label, int[] semi) {
        if (ancestor[v] == -1) return v;
        IntArrayList path = new IntArrayList();
        for (int node = v; ancestor[ancestor[node]] != -1; node = ancestor[node]) path.add(node);
        for (int i = path.size() - 1; i >= 0; i--) {
            int node = path.getInt(i);
            int up = ancestor[node];
            if (semi[label[up]] < semi[label[node]]) label[node] = label[up];
            ancestor[node] = ancestor[up];
        }
        return label[v];
    }

    /**
     * The nodes that every path from the entry to index passes through, index itself left out.
     * Empty for the entry and for a node the entry cannot reach.
     */
    public IntList getDominators(int index) {
        IntArrayList dominators = new IntArrayList();
        if (index < 0 || index >= idom.length) return dominators;
        for (int node = idom[index]; node != -1; node = idom[node]) dominators.add(node);
        return dominators;
    }
}
