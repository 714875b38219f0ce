/*
 * Runs short IL instruction lists through Optimizer.optimize with a fresh LengauerTarjan and
 * compares the result with an expected list. Each test targets one rewrite: dropping repeated null
 * checks, merging labels and removing jumps to the next instruction, removing unused pure results,
 * reusing values already computed, and inlining a one-element list loop. In each assertOptimized
 * call the expected list comes first and the input instructions follow.
 */
package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

import static dev.solrarix.minecraftfunctioncompiler.il.Instructions.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import java.util.List;

import org.junit.jupiter.api.Test;

class OptimizerTest {
    private static final LabelData L0 = new LabelData(0), L1 = new LabelData(1), L2 = new LabelData(2), L3 = new LabelData(3), L4 = new LabelData(4);
    private static final LocationData<Integer> ZERO = LocationData.ofInteger(0), ONE = LocationData.ofInteger(1);

    /**
     * Builds a reference to the numbered local slot.
     */
    private static LocationData<?> $(int local) {
        return LocationData.ofLocal(local);
    }

    private static Instruction label(LabelData label) {
        return new Instruction(InstructionTypes.LABEL, label);
    }

    /**
     * Expected output comes first, then the input as varargs, so the input reads in program order.
     */
    private static void assertOptimized(List<Instruction> expected, Instruction... input) {
        assertEquals(expected, Optimizer.optimize(List.of(input), new LengauerTarjan()));
    }

    @Test
    void removesOnlyDominatedChecksOfUnassignedLocals() {
        // The input checks $1 for null a second time after adding tag a. That check is dominated
        // by the first one, and $1 is never reassigned in between, so it is expected to disappear.
        // The two checks of $2 stay, because $2 is assigned.
        assertOptimized(List.of(getCommandStack($(0)), getStackEntity($(1), $(0)), ifNullJump($(1), L1), addEntityTag($(1), LocationData.ofString("a")),
                        addEntityTag($(1), LocationData.ofString("b")), assign($(2), $(1)), ifNullJump($(2), L1), ifNullJump($(2), L1), removeEntityTag($(2), LocationData.ofString("c")), label(L1)),
                getCommandStack($(0)), getStackEntity($(1), $(0)), ifNullJump($(1), L1), addEntityTag($(1), LocationData.ofString("a")),
                ifNullJump($(1), L1), addEntityTag($(1), LocationData.ofString("b")), assign($(2), $(1)), ifNullJump($(2), L1), ifNullJump($(2), L1), removeEntityTag($(2), LocationData.ofString("c")), label(L1));
    }

    @Test
    void mergesLabelsAndDropsJumpsToTheNextInstruction() {
        // TRY_AS_PLAYER is the only user of L1, L2 follows L1, and L3 opens the list.
        assertOptimized(List.of(label(L3), getCommandStack($(0)), getStackEntity($(1), $(0)), tryAsPlayer($(2), $(1), L1), sendTitlesClear($(2)),
                        ifNullJump($(1), L1), sendTitlesReset($(2)), ifNullJump($(2), L3), label(L1)),
                label(L3), getCommandStack($(0)), getStackEntity($(1), $(0)), tryAsPlayer($(2), $(1), L1), jump(L0), label(L0), sendTitlesClear($(2)),
                ifNullJump($(1), L2), sendTitlesReset($(2)), ifNullJump($(2), L3), label(L1), label(L2));
    }

    @Test
    void dropsUnusedPureResultsOnly() {
        // The unused command stack, stack entity and stack world results are removed. The
        // scoreDataAutoCreate result $3 is also unused, but it is expected to stay, together with
        // the objective it reads, so that instruction is not treated as pure.
        assertOptimized(List.of(getObjective($(2), LocationData.ofString("obj")), scoreDataAutoCreate($(3), $(2), LocationData.ofString("name"))),
                getCommandStack($(0)), getStackEntity($(1), $(0)), getObjective($(2), LocationData.ofString("obj")),
                scoreDataAutoCreate($(3), $(2), LocationData.ofString("name")), getStackWorld($(4), $(0)));
    }

    @Test
    void mergesValuesThatAreAlwaysComputedBefore() {
        DataLocation f = new DataLocation("t:f"), g = new DataLocation("t:g");
        LocationData<Double> x = LocationData.ofDouble(1), y = LocationData.ofDouble(2), z = LocationData.ofDouble(3);
        // $2 is computed on one branch only, so $4 is kept; $5 is the same as $4 and $6 is not.
        assertOptimized(List.of(getCommandStack($(0)), getStackEntity($(1), $(0)), ifNullJump($(1), L1), getScoreboardName($(2), $(1)), resetPlayerScore($(2)), label(L1),
                        getScoreboardName($(4), $(1)), resetPlayerScore($(4)), resetPlayerScore($(4)), Instructions.callFunctions(List.of(f, g), $(0), null),
                        createPosition($(7), x, y, z), getStackPosition($(9), $(0)), mergePositions($(8), $(9), x, null, z), getEntitiesInside($(10), $(7), x, y, z, $(8), y, z, ONE), getListLength($(11), $(10)), returnSuccess($(11))),
                getCommandStack($(0)), getStackEntity($(1), $(0)), ifNullJump($(1), L1), getScoreboardName($(2), $(1)), resetPlayerScore($(2)), label(L1),
                getScoreboardName($(4), $(1)), resetPlayerScore($(4)), getScoreboardName($(5), $(1)), resetPlayerScore($(5)), Instructions.callFunctions(List.of(f), $(0), null), Instructions.callFunctions(List.of(g), $(0), null),
                getStackPosition($(6), $(0)), mergePositions($(7), $(6), x, y, z), getStackPosition($(9), $(0)), mergePositions($(8), $(9), x, null, z), getEntitiesInside($(10), $(7), x, y, z, $(8), y, z, ONE), getListLength($(11), $(10)), returnSuccess($(11)));
    }

    @Test
    void inlinesListsOfOneAddedElement() {
        // The shape of forSelector without a limit over @s: the loop body moves to where the add was.
        assertOptimized(List.of(getCommandStack($(0)), getStackEntity($(2), $(0)), ifNullJump($(2), L1), assign($(5), $(2)), assumeEntity($(6), $(5)),
                        addEntityTag($(6), LocationData.ofString("t")), label(L1)),
                getCommandStack($(0)), createMutableList($(1)), getStackEntity($(2), $(0)), ifNullJump($(2), L1), addListElement($(1), $(2)), label(L1),
                getListLength($(3), $(1)), assign($(4), ZERO), label(L2), ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, $(4), $(3), L4),
                getListElement($(5), $(1), $(4)), assumeEntity($(6), $(5)), addEntityTag($(6), LocationData.ofString("t")), label(L3), valueAdd($(4), $(4), ONE), jump(L2), label(L4));
        // With limit=1: the element is taken after a length check, and the body ends with a jump to the end.
        assertOptimized(List.of(getCommandStack($(0)), getStackEntity($(2), $(0)), ifNullJump($(2), L1), assign($(5), $(2)), assumeEntity($(6), $(5)),
                        addEntityTag($(6), LocationData.ofString("t")), label(L1)),
                getCommandStack($(0)), createMutableList($(1)), getStackEntity($(2), $(0)), ifNullJump($(2), L1), addListElement($(1), $(2)), label(L1),
                getListLength($(3), $(1)), ifNumberCompareJump(NumberComparisonType.EQUAL, $(3), ZERO, L4),
                getListElement($(5), $(1), ZERO), assumeEntity($(6), $(5)), addEntityTag($(6), LocationData.ofString("t")), label(L3), label(L4));
    }
}
