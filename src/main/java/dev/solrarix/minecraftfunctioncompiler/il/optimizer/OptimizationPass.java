/*
 * Gives an optimizer a view of one current instruction in the shared instruction list held by
 * OptimizationContext. It offers lookups relative to that index, searches over index ranges by
 * type and named argument values, and edits that insert, remove or replace instructions. Each edit
 * lowers resetIndex to the smallest touched index, and takeResetIndex hands that index back and
 * clears it. Edits that can change control flow mark the flow graph stale.
 * findExecutedInstructionsUntil then rebuilds the forward and backward edges only when they are
 * stale, feeds them to context.tarjan, and asks it for the dominators of an index.
 */
package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntIterator;
import it.unimi.dsi.fastutil.ints.IntLinkedOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.List;
import java.util.Objects;

public final class OptimizationPass {
    /**
     * Integer.MAX_VALUE means no edit has happened since the last takeResetIndex call.
     */
    private int resetIndex = Integer.MAX_VALUE;
    private int thisInstruction;
    private final OptimizationContext context;

    public OptimizationPass(int thisInstruction, OptimizationContext context) {
        this.thisInstruction = thisInstruction;
        this.context = context;
    }

    public int thisInstructionIndex() {return thisInstruction;}

    public Instruction getInstruction(int index) {
        return context.getInstruction(index);
    }

    public Instruction thisInstruction() {
        return getInstruction(thisInstruction);
    }

    public Instruction getOffsetInstruction(int offset) {
        return getInstruction(thisInstruction + offset);
    }

    /**
     * Scans the half-open range [start, end), optionally skipping the current instruction, and
     * stops at the first instruction whose containsValue reports the value.
     */
    public boolean isValueUsed(int start, int end, boolean includeSelf, Object value) {
        for(int i = start; i < end; i++) {
            if(!includeSelf && i == thisInstruction) continue;
            Instruction instr = getInstruction(i);
            if(instr.containsValue(value)) return true;
        }
        return false;
    }

    /**
     * Matches an instruction when its type is in types and every named argument equals the paired
     * value under Objects.equals. A mismatch on any pair ends the type loop for that index. An
     * empty dataPairs list matches on type alone.
     */
    public IntList findInstructions(int start, int end, boolean includeSelf, List<InstructionType> types, List<Pair<String, Object>> dataPairs) {
        IntArrayList results = new IntArrayList();
        for(int i = start; i < end; i++) {
            if(i != thisInstruction || includeSelf) {
                Instruction instruction = getInstruction(i);
                l1: for(InstructionType type : types) {
                    if(instruction.type() == type) {
                        for(Pair<String, Object> data : dataPairs) {
                            // getArgumentIndex turns the argument name into a position in the
                            // instruction's data array.
                            if(!Objects.equals(instruction.data()[instruction.type().getArgumentIndex(data.first())], data.second())) {
                                break l1;
                            }
                        }
                        results.add(i);
                    }
                }
            }
        }
        return results;
    }

    public IntList findInstructions(int start, int end, boolean includeSelf, InstructionType type, List<Pair<String, Object>> dataPairs) {
        IntArrayList results = new IntArrayList();
        for(int i = start; i < end; i++) {
            if(i != thisInstruction || includeSelf) {
                Instruction instruction = getInstruction(i);
                if(instruction.type() == type) {
                    boolean matches = true;
                    for(Pair<String, Object> data : dataPairs) {
                        if(!Objects.equals(instruction.data()[type.getArgumentIndex(data.first())], data.second())) {
                            matches = false;
                            break;
                        }
                    }
                    if(matches) results.add(i);
                }
            }
        }
        return results;
    }

    /**
     * Returns null unless exactly one instruction matches. For example, matches at 3 and 7 give
     * null, and a lone match at 3 gives 3.
     */
    public Integer findSingleInstruction(int start, int end, boolean includeSelf, InstructionType type, List<Pair<String, Object>> dataPairs) {
        IntList instrs = findInstructions(start, end, includeSelf, type, dataPairs);
        if(instrs.size() != 1) return null;
        return instrs.getInt(0);
    }

    /**
     * Checks only the given indices, in their iteration order, instead of a range. The continue l1
     * skips to the next index as soon as one data pair differs.
     */
    public IntList findInstructionsIn(IntList instructions, boolean includeSelf, InstructionType type, List<Pair<String, Object>> dataPairs) {
        IntArrayList results = new IntArrayList();
        IntIterator it = instructions.intIterator();
        l1: while(it.hasNext()) {
            int i = it.nextInt();
            if(i == thisInstruction && !includeSelf) continue;
            Instruction instruction = getInstruction(i);
            if(instruction.type() == type) {
                for(Pair<String, Object> data : dataPairs) {
                    if(!Objects.equals(instruction.data()[type.getArgumentIndex(data.first())], data.second())) {
                        continue l1;
                    }
                }
                results.add(i);
            }
        }
        return results;
    }

    /**
     * Builds the control-flow graph as maps from each index to its successors and, when backward
     * is non-null, to its predecessors. The first pass records each label id's position and
     * presets empty backward sets. This lets the second pass add predecessors to targets that lie
     * after the jump.
     */
    public void generateInstructionEdges(Int2ObjectMap<IntSet> forward, Int2ObjectMap<IntSet> backward) {
        Int2IntOpenHashMap labelLocations = new Int2IntOpenHashMap();
        for(int i = 0; i < context.getInstructionCount(); i++) {
            Instruction instruction = getInstruction(i);
            if(instruction.type() == InstructionTypes.LABEL) {
                labelLocations.put(((LabelData) instruction.get(0)).id(), i);
            }
            if(backward != null) backward.put(i, new IntLinkedOpenHashSet(2));
        }

        for(int i = 0; i < context.getInstructionCount(); i++) {
            IntLinkedOpenHashSet set = new IntLinkedOpenHashSet(2);
            Instruction instruction = getInstruction(i);
            // Every LabelData value in a jump's data becomes an edge to that label's instruction
            // index.
            if(instruction.type().isConditionJump() || instruction.type() == InstructionTypes.JUMP) {
                for(Object value : instruction.data()) {
                    if(value instanceof LabelData label) {
                        int loc = labelLocations.get(label.id());
                        set.add(loc);
                        if(backward != null) backward.get(loc).add(i);
                    }
                }
            }
            // Unconditional jumps and both return kinds never fall through. Every other
            // instruction, including a conditional jump, also gets an edge to i + 1. For example,
            // a conditional jump at 5 to a label at 9 gets the successors {9, 6}. The last
            // instruction gets no fallthrough edge.
            if(instruction.type() != InstructionTypes.JUMP && instruction.type() != InstructionTypes.RETURN_SUCCESS && instruction.type() != InstructionTypes.RETURN_FAIL) {
                if(i != context.getInstructionCount() - 1) {
                    set.add(i + 1);
                    if(backward != null) backward.get(i + 1).add(i);
                }
            }
            forward.put(i, set);
        }
    }

    public IntList findExecutedInstructions() {return findExecutedInstructionsUntil(thisInstruction);}

    /**
     * Rebuilds the graph only when an edit since the last call marked it stale, so repeated
     * queries between edits reuse tarjan's data. It returns what context.tarjan reports as the
     * dominators of index.
     */
    public IntList findExecutedInstructionsUntil(int index) {
        if(shouldEvaluateNewInstructionPaths) {
            Int2ObjectOpenHashMap<IntSet> forward = new Int2ObjectOpenHashMap<>(context.getInstructionCount());
            Int2ObjectOpenHashMap<IntSet> backward = new Int2ObjectOpenHashMap<>(context.getInstructionCount());
            generateInstructionEdges(forward, backward);
            context.tarjan.updateData(forward, backward);
            shouldEvaluateNewInstructionPaths = false;
        }
        return context.tarjan.getDominators(index);
    }

    /**
     * optReplaceData yields null when the instruction holds nothing to replace. Only changed
     * instructions go through modifyInstructionData, so resetIndex and flow staleness stay
     * current.
     */
    public void replaceInstructionData(boolean includeSelf, Object from, Object to) {
        for(int i = 0; i < context.getInstructionCount(); i++) {
            if(!includeSelf && i == thisInstruction) continue;
            Instruction instr = getInstruction(i);
            Object[] replacedInstructionData = instr.optReplaceData(from, to);
            if(replacedInstructionData != null) {
                modifyInstructionData(i, replacedInstructionData);
            }
        }
    }

    public OptimizationContext context() {
        return context;
    }

    /**
     * Starts true so the first dominator query builds the graph.
     */
    private boolean shouldEvaluateNewInstructionPaths = true;

    /**
     * Inserting shifts every later index up by one, so edges and the reset point from this index
     * on are no longer valid.
     */
    public void addInstruction(int index, Instruction instruction) {
        context.instructions.add(index, instruction);
        resetIndex = Math.min(resetIndex, index);
        shouldEvaluateNewInstructionPaths = true;
    }

    /**
     * Removing shifts every later index down by one; the flow graph is marked stale for the same
     * reason as on insertion.
     */
    public void removeInstruction(int index) {
        context.instructions.remove(index);
        resetIndex = Math.min(resetIndex, index);
        shouldEvaluateNewInstructionPaths = true;
    }

    public void replaceInstruction(int index, Instruction instruction) {
        Instruction prev = context.instructions.set(index, instruction);
        resetIndex = Math.min(resetIndex, index);
        // An ending instruction is an unconditional jump or a return, and it cuts the fallthrough
        // edge that generateInstructionEdges would otherwise add.
        boolean oldIsEndingInstruction = prev.type() == InstructionTypes.JUMP || prev.type() == InstructionTypes.RETURN_SUCCESS || prev.type() == InstructionTypes.RETURN_FAIL;
        boolean newIsEndingInstruction = instruction.type() == InstructionTypes.JUMP || instruction.type() == InstructionTypes.RETURN_SUCCESS || instruction.type() == InstructionTypes.RETURN_FAIL;
        // A replacement where neither the old nor the new instruction ends a path or is a
        // conditional jump leaves the flow graph untouched. For example, swapping one plain
        // instruction for another keeps the cached dominators.
        if (oldIsEndingInstruction || newIsEndingInstruction || prev.type().isConditionJump() || instruction.type().isConditionJump()) {
            if(!shouldEvaluateNewInstructionPaths && prev.type() == instruction.type()) {
                Object[] oldData = prev.data();
                Object[] newData = instruction.data();
                // Data slots are compared by reference over the new data's length. A differing
                // slot holding a label on either side marks the graph stale at once.
                for (int i = 0; i < newData.length; i++) {
                    if (oldData[i] != newData[i]) {
                        if(oldData[i] instanceof LabelData || newData[i] instanceof LabelData) {
                            shouldEvaluateNewInstructionPaths = true;
                            return;
                        }
                    }
                }
            }
            shouldEvaluateNewInstructionPaths = true;
        }
    }

    /**
     * Keeps the instruction's type and swaps only its data. Routing through replaceInstruction
     * keeps the flow-staleness check in one place.
     */
    public void modifyInstructionData(int index, Object[] instructionData) {
        Instruction instr = context.instructions.get(index);
        replaceInstruction(index, new Instruction(instr.type(), instructionData));
        resetIndex = Math.min(resetIndex, index);
    }

    /**
     * Returns the smallest index edited since the previous call, or Integer.MAX_VALUE when nothing
     * changed, and clears it for the next round.
     */
    public int takeResetIndex() {
        int index = resetIndex;
        resetIndex = Integer.MAX_VALUE;
        return index;
    }

    /**
     * Package-private, so only code in this package can move the pass to another current
     * instruction.
     */
    void setThisInstruction(int index) {
        thisInstruction = index;
    }
}
