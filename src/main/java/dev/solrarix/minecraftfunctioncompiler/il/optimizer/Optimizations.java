/*
 * Rewrite rules that the optimizer runs over an instruction list. Each rule gets the shared
 * OptimizationPass, which points at one current instruction, and edits the list through that pass.
 * The driver applies every rule to each index in the order of OPTIMIZATIONS, and after each call
 * it reads a reset index from the pass. The rules fold duplicate values, checks and consecutive
 * calls, collapse labels and jumps to the next line, inline a list that holds only one added
 * element, drop command-stack conversions that add nothing, and delete pure instructions whose
 * results go unread.
 */
package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class Optimizations {
    private Optimizations() {
    }

    /**
     * Order matters: the driver runs one rule across the whole list before starting the next, so
     * removeUnusedData comes last and sweeps up any results that earlier rules left unread in that
     * round.
     */
    public static final List<Optimization> OPTIMIZATIONS = List.of(
            Optimizations::mergeValues,
            Optimizations::removeDuplicateChecks,
            Optimizations::inlineLists,
            Optimizations::mergeLabels,
            Optimizations::removeUselessCommandStackData,
            Optimizations::removeUnusedData
    );


    /**
     * For a label with no label just before it, the label is removed when no jump uses it, or
     * removed along with a directly preceding jump that targets it. A label that follows another
     * label has its uses moved to the earlier label, and then it is removed.
     */
    private static void mergeLabels(OptimizationPass pass) {
        if (pass.thisInstruction().type() == InstructionTypes.LABEL) {

            LabelData thisLabel = pass.thisInstruction().get("label");

            Instruction prevInstruction = pass.getOffsetInstruction(-1);
            if (prevInstruction == null || prevInstruction.type() != InstructionTypes.LABEL) {
                // Counts the jump and conditional-jump instructions, other than this one, that
                // contain this label. An instruction that holds the label more than once still
                // counts only once.
                int useCount = 0;
                for(int i = 0; i < pass.context().getInstructionCount(); i++) {
                    if(i != pass.thisInstructionIndex()) {
                        Instruction instr = pass.getInstruction(i);
                        if (instr.type() == InstructionTypes.JUMP || instr.type().isConditionJump()) {
                            if (instr.containsValue(thisLabel)) useCount++;
                        }
                    }
                }

                // A JUMP straight to the next instruction does nothing, so it is always removed,
                // and the label is removed too when that jump was its only user. Example: JUMP L
                // at 4 and LABEL L at 5, with no other users, gives useCount 1, and both are
                // removed. The higher index goes first, so the jump's index is not shifted by the
                // first removal.
                if(prevInstruction != null && prevInstruction.type() == InstructionTypes.JUMP && prevInstruction.get("label").equals(thisLabel)) {
                    if(useCount == 1) {
                        pass.removeInstruction(pass.thisInstructionIndex());
                    }
                    pass.removeInstruction(pass.thisInstructionIndex() - 1);
                }else {
                    // With no jump naming this label, it is dropped.
                    if(useCount == 0) {
                        pass.removeInstruction(pass.thisInstructionIndex());
                    }
                }
                return;
            }

            // Two labels in a row: point every use of this label at the previous one
            LabelData newLabel = prevInstruction.get("label");

            // Read once, since this loop only rewrites instruction data and never changes the
            // count.
            int instructionCount = pass.context().getInstructionCount();
            for(int i = 0; i < instructionCount; i++) {
                if(i != pass.thisInstructionIndex()) {
                    Instruction instr = pass.getInstruction(i);
                    // Matches by label id rather than by object equality. A null return is taken
                    // to mean nothing matched, so only instructions that actually changed are
                    // written back.
                    Object[] replacedInstructionData = instr.optReplaceDataIf(instructionData -> instructionData instanceof LabelData label && label.id() == thisLabel.id(), newLabel);
                    if(replacedInstructionData != null) {
                        pass.modifyInstructionData(i, replacedInstructionData);
                    }
                }
            }

            // After the redirect, no jump names this label any more.
            pass.removeInstruction(pass.thisInstructionIndex());
        }
    }

    private static void removeUselessCommandStackData(OptimizationPass pass) {
        // Resolves GET_STACK_ENTITY to the entity that a MAKE_COMMAND_SOURCE_STACK put into the
        // stack. The scan is in index order, so whichever definition of the stack appears first
        // decides: a GET_COMMAND_STACK cancels the rewrite, and a MAKE_COMMAND_SOURCE_STACK
        // supplies the entity.
        if(pass.thisInstruction().type() == InstructionTypes.GET_STACK_ENTITY) {
            Object stack = pass.thisInstruction().get("stack");
            Object entitySource = null;
            for(int i = 0; i < pass.context().getInstructionCount(); i++) {
                Instruction instr = pass.getInstruction(i);
                if(instr.type() == InstructionTypes.GET_COMMAND_STACK) {
                    if (instr.get("result").equals(stack)) return;
                }else if(instr.type() == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
                    if(instr.get("result").equals(stack)) {
                        entitySource = instr.get("entity");
                        break;
                    }
                }
            }
            // Null when no maker was found or the maker set no entity; either way there is nothing
            // to substitute.
            if(entitySource == null) return;
            // Uses of this result are rewritten to the entity source before the instruction is
            // deleted, so no reader still names the deleted result.
            pass.replaceInstructionData(false, pass.thisInstruction().get("result"), entitySource);
            pass.removeInstruction(pass.thisInstructionIndex());
        }else if(pass.thisInstruction().type() == InstructionTypes.MAKE_COMMAND_SOURCE_STACK && pass.thisInstruction().get("anchor") == null && pass.thisInstruction().get("entity") == null && pass.thisInstruction().get("position") == null && pass.thisInstruction().get("rotation") == null && pass.thisInstruction().get("world") == null) {
            // A stack built with no anchor, entity, position, rotation or world override is the
            // same as its from stack, so its result is renamed to from and the builder is dropped.
            pass.replaceInstructionData(false, pass.thisInstruction().get("result"), pass.thisInstruction().get("from"));
            pass.removeInstruction(pass.thisInstructionIndex());
        }
    }

    private static void mergeValues(OptimizationPass pass) {
        mergePureData(pass, InstructionTypes.GET_STACK_ENTITY, "stack", "result");
        mergePureData(pass, InstructionTypes.GET_SCOREBOARD_NAME, "entity", "result");

        // Two consecutive calls with equal arguments and equal stacks become one call. Functions
        // of the earlier call come first: [f] then [g, h] becomes [f, g, h] at the earlier index,
        // and the current instruction is removed.
        if(pass.thisInstruction().type() == InstructionTypes.CALL_FUNCTIONS) {
            Instruction prev = pass.getOffsetInstruction(-1);
            if(prev != null && prev.type() == InstructionTypes.CALL_FUNCTIONS) {
                if(Objects.equals(pass.thisInstruction().get("arguments"), prev.get("arguments"))) {
                    if(Objects.equals(pass.thisInstruction().get("stack"), prev.get("stack"))) {
                        ArrayList<DataLocation> functions = new ArrayList<>((Collection<DataLocation>) prev.get("functions"));
                        functions.addAll(pass.thisInstruction().get("functions"));
                        pass.replaceInstruction(pass.thisInstructionIndex() - 1, Instructions.callFunctions(functions, prev.get("stack"), prev.get("arguments")));
                        pass.removeInstruction(pass.thisInstructionIndex());
                    }
                }
            }
        }else if(pass.thisInstruction().type() == InstructionTypes.MERGE_POSITIONS) {
            // Only when all three axes are present is the position built directly; otherwise the
            // instruction is left unchanged.
            if(pass.thisInstruction().get("x") != null && pass.thisInstruction().get("y") != null && pass.thisInstruction().get("z") != null) {
                pass.replaceInstruction(pass.thisInstructionIndex(), Instructions.createPosition(pass.thisInstruction().get("result"), pass.thisInstruction().get("x"), pass.thisInstruction().get("y"), pass.thisInstruction().get("z")));
            }
        }
    }

    /**
     * Treats instructions of the given type as determined by their compare field. If an
     * instruction with an equal compare value is both among all matches and in
     * findExecutedInstructions, this instruction's result is renamed to that one's result and this
     * one is removed.
     */
    private static void mergePureData(OptimizationPass pass, InstructionType type, String compare, String replace) {
        if(pass.thisInstruction().type() == type) {
            Object compareData = pass.thisInstruction().get(compare);
            Object replaceData = pass.thisInstruction().get(replace);

            // Searches the whole list for instructions of this type whose compare field equals
            // this one's.
            IntList validReplMatchesInstrs = pass.findInstructions(0, pass.context().getInstructionCount(), false, type, List.of(Pair.of(compare, compareData)));
            if(!validReplMatchesInstrs.isEmpty()) {
                IntArrayList validReplInstrs = new IntArrayList(pass.findExecutedInstructions());
                validReplInstrs.retainAll(validReplMatchesInstrs);

                if(!validReplInstrs.isEmpty()) {
                    // The first remaining index, in the order findExecutedInstructions returned,
                    // supplies the replacement result.
                    Object newReplace = pass.getInstruction(validReplInstrs.getInt(0)).get(replace);
                    pass.replaceInstructionData(false, replaceData, newReplace);
                    pass.removeInstruction(pass.thisInstructionIndex());
                }
            }
        }
    }

    private static void removeDuplicateChecks(OptimizationPass pass) {
        if(pass.thisInstruction().type() == InstructionTypes.IF_NULL_JUMP) {
            Object compareData = pass.thisInstruction().get("local");
            // Only when no ASSIGN anywhere writes the local, so a repeated null check cannot
            // observe a value changed by an assignment.
            if(pass.findInstructions(0, pass.context().getInstructionCount(), false, InstructionTypes.ASSIGN, List.of(Pair.of("result", compareData))).isEmpty()) {
                Object labelData = pass.thisInstruction().get("label");

                IntList delInstrs = pass.findInstructions(0, pass.context().getInstructionCount(), false, InstructionTypes.IF_NULL_JUMP, List.of(Pair.of("local", compareData), Pair.of("label", labelData)));
                if(!delInstrs.isEmpty()) {
                    // Only emptiness of the intersection matters here, so an unordered set is
                    // enough.
                    IntOpenHashSet validDelInstrs = new IntOpenHashSet(pass.findExecutedInstructions());
                    validDelInstrs.retainAll(delInstrs);

                    if(!validDelInstrs.isEmpty()) {
                        pass.removeInstruction(pass.thisInstructionIndex());
                    }
                }
            }
        }else if(pass.thisInstruction().type() == InstructionTypes.ASSUME_COMMAND_STACK) {
            Object stackFrom = pass.thisInstruction().get("object");
            Object stackTo = pass.thisInstruction().get("result");

            // When findSingleInstruction finds a MAKE_COMMAND_SOURCE_STACK that produces the
            // input, values equal to the input are replaced with the output and the assume is
            // removed.
            Integer def = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.MAKE_COMMAND_SOURCE_STACK, List.of(Pair.of("result", stackFrom)));
            if(def != null) {
                pass.replaceInstructionData(false, stackFrom, stackTo);
                pass.removeInstruction(pass.thisInstructionIndex());
            }
        }else if(pass.thisInstruction().type() == InstructionTypes.ASSUME_ENTITY) {
            Object entityFrom = pass.thisInstruction().get("object");
            Object entityTo = pass.thisInstruction().get("result");

            // An ASSUME_ENTITY whose input was produced by ASSUME_ENTITY, or else by
            // ASSUME_PLAYER, is folded the same way.
            Integer def = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.ASSUME_ENTITY, List.of(Pair.of("result", entityFrom)));
            if(def != null) {
                pass.replaceInstructionData(false, entityFrom, entityTo);
                pass.removeInstruction(pass.thisInstructionIndex());
            }else {
                def = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.ASSUME_PLAYER, List.of(Pair.of("result", entityFrom)));
                if(def != null) {
                    pass.replaceInstructionData(false, entityFrom, entityTo);
                    pass.removeInstruction(pass.thisInstructionIndex());
                }
            }
        }
    }

    private static void inlineLists(OptimizationPass pass) {
        // Inlines a mutable list that has one ADD_LIST_ELEMENT, one GET_LIST_LENGTH and one
        // GET_LIST_ELEMENT, where the get is guarded by a length comparison directly before it.
        // The get becomes a plain assignment of the added element, and the list bookkeeping is
        // removed. EQUAL against 0 is handled as a single selector and GREATER_THAN_OR_EQUAL as an
        // indexed loop; any other comparison leaves the list alone.
        if(pass.thisInstruction().type() == InstructionTypes.CREATE_MUTABLE_LIST) {
            LocationData<List<Object>> list = pass.thisInstruction().get("result");

            Integer addInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.ADD_LIST_ELEMENT, List.of(Pair.of("list", list)));
            if(addInstr == null) return;

            Integer listLengthInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.GET_LIST_LENGTH, List.of(Pair.of("list", list)));
            if(listLengthInstr == null) return;

            Integer getInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.GET_LIST_ELEMENT, List.of(Pair.of("list", list)));
            if(getInstr == null) return;

            // The guard must be the instruction immediately before the get, and it must read the
            // length result.
            int condInstr = getInstr - 1;

            if(!pass.getInstruction(condInstr).containsValue(pass.getInstruction(listLengthInstr).get("result"))) {
                return;
            }

            InstructionType condInstrType = pass.getInstruction(condInstr).type();

            if (condInstrType != InstructionTypes.IF_NUMBER_COMPARE_JUMP) return;

            {
                NumberComparisonType condition = pass.getInstruction(condInstr).get("compare");
                LabelData endLabel;

                boolean singleSelector;

                if(condition == NumberComparisonType.EQUAL) {
                    // The comparison must involve the constant 0; its label becomes endLabel.
                    if(!pass.getInstruction(condInstr).containsValue(LocationData.ofInteger(0))) return;

                    singleSelector = true;
                    endLabel = pass.getInstruction(condInstr).get("label");
                }else if(condition == NumberComparisonType.GREATER_THAN_OR_EQUAL) {
                    singleSelector = false;
                    endLabel = pass.getInstruction(condInstr).get("label");
                }else {
                    return;
                }

                Integer endInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.LABEL, List.of(Pair.of("label", endLabel)));
                if(endInstr == null) return;

                // A list that is sorted or shuffled anywhere is not inlined.
                if(!pass.findInstructions(0, pass.context().getInstructionCount(), false, List.of(InstructionTypes.SORT_LIST_ENTITY_FURTHEST, InstructionTypes.SORT_LIST_ENTITY_NEAREST, InstructionTypes.SHUFFLE_LIST), List.of(Pair.of("list", list))).isEmpty()) return;

                if(!singleSelector) {
                    {
                        // In the loop form, a comparison of the length with 0 placed right after
                        // the length read stops the rewrite.
                        Instruction sizeCheckInstr = pass.getInstruction(listLengthInstr + 1);
                        if (sizeCheckInstr != null && sizeCheckInstr.type() == InstructionTypes.IF_NUMBER_COMPARE_JUMP && sizeCheckInstr.containsValue(pass.getInstruction(listLengthInstr).get("result")) && sizeCheckInstr.containsValue(LocationData.ofInteger(0))) {
                            return;
                        }
                    }

                    // Any CALL_FUNCTIONS or KILL_ENTITY between the guard and the end label stops
                    // the rewrite.
                    if(!pass.findInstructions(condInstr, endInstr, false, List.of(InstructionTypes.CALL_FUNCTIONS, InstructionTypes.KILL_ENTITY), List.of()).isEmpty()) return;

                    Object indexLoc = pass.getInstruction(getInstr).get("index");

                    // The index must start from an ASSIGN of 0 and advance by a VALUE_ADD of
                    // exactly 1 into itself, and a JUMP must follow that add directly. All three
                    // are removed below along with the guard.
                    Integer indexDefInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.ASSIGN, List.of(Pair.of("result", indexLoc), Pair.of("src", LocationData.ofInteger(0))));
                    if (indexDefInstr == null) return;

                    Integer adderInstr = pass.findSingleInstruction(0, pass.context().getInstructionCount(), false, InstructionTypes.VALUE_ADD, List.of(Pair.of("result", indexLoc), Pair.of("a", indexLoc), Pair.of("b", LocationData.ofInteger(1))));
                    if(adderInstr == null) return;

                    int jumpInstr = adderInstr + 1;
                    if(pass.getInstruction(jumpInstr).type() != InstructionTypes.JUMP) return;

                    // The index must not be used anywhere outside the loop bookkeeping
                    for(int i = 0; i < pass.context().getInstructionCount(); i++) {
                        if(i != getInstr && i != condInstr && i != indexDefInstr && i != adderInstr) {
                            Instruction instr = pass.getInstruction(i);
                            if(instr.containsValue(indexLoc)) {
                                return;
                            }
                        }
                    }

                    // The get is replaced in place before any removal, while getInstr still names
                    // it.
                    pass.replaceInstruction(getInstr, Instructions.assign(pass.getInstruction(getInstr).get("result"), pass.getInstruction(addInstr).get("element")));
                    pass.removeInstruction(jumpInstr);
                    pass.removeInstruction(adderInstr);
                    pass.removeInstruction(condInstr);
                    pass.removeInstruction(indexDefInstr);
                    pass.removeInstruction(listLengthInstr);
                    pass.removeInstruction(addInstr);
                    pass.removeInstruction(pass.thisInstructionIndex());

                    {
                        // The range between these bounds is lifted out and reinserted before
                        // addInstr - 1.
                        int moveSelStart = condInstr - 5;
                        int moveSelEnd = endInstr - 8;

                        ArrayList<Instruction> instrs = new ArrayList<>();
                        for(int i = moveSelStart; i <= moveSelEnd; i++) {
                            // Always reads moveSelStart, because each removal shifts the next
                            // instruction into that slot; the loop runs moveSelEnd - moveSelStart
                            // + 1 times.
                            Instruction r = pass.getInstruction(moveSelStart);
                            pass.removeInstruction(moveSelStart);
                            instrs.add(r);
                        }
                        // Inserting from last to first at one fixed index leaves the block in its
                        // original order; for example, c, then b, then a at p gives a, b, c.
                        for(int i = instrs.size() - 1; i >= 0; i--) {
                            Instruction r = instrs.get(i);
                            pass.addInstruction(addInstr - 1, r);
                        }
                    }
                }else {
                    pass.replaceInstruction(getInstr, Instructions.assign(pass.getInstruction(getInstr).get("result"), pass.getInstruction(addInstr).get("element")));
                    // The moved block jumps to the end, so any other reader of the length (the
                    // success check) is now reached only when nothing was added: it reads 0.
                    pass.replaceInstructionData(false, pass.getInstruction(listLengthInstr).get("result"), LocationData.ofInteger(0));
                    // Only the guard, the length read, the add and the list creation go; the
                    // single form has no index bookkeeping to remove.
                    pass.removeInstruction(condInstr);
                    pass.removeInstruction(listLengthInstr);
                    pass.removeInstruction(addInstr);
                    pass.removeInstruction(pass.thisInstructionIndex());

                    {
                        int moveSelStart = condInstr - 3;
                        int moveSelEnd = endInstr - 5;

                        ArrayList<Instruction> instrs = new ArrayList<>();
                        for(int i = moveSelStart; i <= moveSelEnd; i++) {
                            Instruction r = pass.getInstruction(moveSelStart);
                            pass.removeInstruction(moveSelStart);
                            instrs.add(r);
                        }
                        // In the single form, the moved block ends with a jump to endLabel.
                        instrs.add(Instructions.jump(endLabel));
                        for(int i = instrs.size() - 1; i >= 0; i--) {
                            Instruction r = instrs.get(i);
                            pass.addInstruction(addInstr - 1, r);
                        }
                    }
                }
            }
        }
    }

    private static void removeUnusedData(OptimizationPass pass) {
        // An instruction whose type reports isPure() is deleted when its result is read nowhere in
        // the list.
        if(pass.thisInstruction().type().isPure()) {
            Object result = pass.thisInstruction().get("result");
            if(!pass.isValueUsed(0, pass.context().getInstructionCount(), false, result)) {
                pass.removeInstruction(pass.thisInstructionIndex());
            }
        }
    }

}
