/*
 * Runs the rules in Optimizations until no rule reports a change. optimize copies the list into an
 * OptimizationContext, together with the next free local index, then doOptimizations applies each
 * rule to every index in turn. A reset index reported by the pass moves the scan back, queues
 * another round and prunes unreachable code before the next rule runs. Rounds end when one
 * finishes without resets or the list becomes empty.
 */
package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntIterator;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.List;

public class Optimizer {

    public static List<Instruction> optimize(List<Instruction> instructions, LengauerTarjan tarjan) {
        // Highest local index in use, so the context can hand out fresh ones after it
        int highestLocal = -1;
        for(Instruction i : instructions) {
            for(Object data : i.data()) {
                // Example: locals 0, 3 and 7 give 7, so fresh locals start at 8; with no locals,
                // they start at 0.
                if(data instanceof LocationData<?> loc && loc.local() != null) {
                    highestLocal = Math.max(highestLocal, loc.local());
                }
            }
        }
        OptimizationContext context = new OptimizationContext(new ArrayList<>(instructions), highestLocal + 1, tarjan);
        doOptimizations(context);
        return context.getInstructions();
    }

    // Removes every instruction that cannot be reached from the first one
    private static void removeDeadCodeQuick(OptimizationPass pass) {

        int instrCount = pass.context().getInstructionCount();

        Int2ObjectOpenHashMap<IntSet> forward = new Int2ObjectOpenHashMap<>(instrCount);
        pass.generateInstructionEdges(forward, null);
        IntArrayList stack = new IntArrayList(instrCount);
        boolean[] traversed = new boolean[instrCount];

        stack.push(0);
        while (!stack.isEmpty()) {
            int index = stack.popInt();
            traversed[index] = true;
            IntIterator it = forward.get(index).intIterator();
            while (it.hasNext()) {
                int next = it.nextInt();
                if (traversed[next]) continue;
                stack.push(next);
            }
        }

        for (int i = instrCount - 1; i >= 0; i--) {
            if (!traversed[i]) {
                pass.removeInstruction(i);
            }
        }

        // Discards the reset index left after these deletions, so they do not count as a change
        // made by a rule.
        pass.takeResetIndex();
    }

    private static void doOptimizations(OptimizationContext context) {
        boolean queueNext = true;
        OptimizationPass pass = new OptimizationPass(-1, context);
        boolean recheckDeadCode = true;
        while (queueNext) {
            queueNext = false;
            for (Optimization opt : Optimizations.OPTIMIZATIONS) {
                if(context.getInstructionCount() == 0) return;
                if (recheckDeadCode) {
                    removeDeadCodeQuick(pass);
                    recheckDeadCode = false;
                }
                for (int i = 0; i < context.getInstructionCount(); i++) {
                    pass.setThisInstruction(i);
                    opt.optimize(pass);
                    int resetIndex = pass.takeResetIndex();
                    if (resetIndex != Integer.MAX_VALUE) {
                        // One less than the reset index, because the loop increments i next; a
                        // reset of 3 means index 3 is examined next.
                        i = resetIndex - 1;
                        queueNext = true;
                        recheckDeadCode = true;
                    }
                }
            }
        }
    }

}
