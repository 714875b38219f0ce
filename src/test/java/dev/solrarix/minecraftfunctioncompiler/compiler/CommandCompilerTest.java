/*
 * Compiles command lines to optimized IL and checks the data and control flow of the result rather
 * than exact instruction lists. compile parses every line, compiles them as one function and runs
 * the optimizer. The helpers then navigate the IL: find locates an instruction by type and
 * operand, origin traces a value back through copies, and indexOf, labelAt and failure turn labels
 * into positions so the tests can compare order. The helpers take operand 0 to be an instruction's
 * destination.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandParser;
import dev.solrarix.minecraftfunctioncompiler.commands.SelectorParser;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticResult;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.LengauerTarjan;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.Optimizer;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes.*;
import static dev.solrarix.minecraftfunctioncompiler.il.Instructions.assign;
import static dev.solrarix.minecraftfunctioncompiler.il.LocationData.ofInteger;
import static dev.solrarix.minecraftfunctioncompiler.il.LocationData.ofString;
import static org.junit.jupiter.api.Assertions.*;

class CommandCompilerTest {

    static final DataLocation SOURCE = new DataLocation("test", "f");

    @BeforeAll
    static void registries() {
        // The speed effect and predicate ns:p are registered so that the commands naming them
        // parse.
        SelectorParser.initBaseSelectorOptions();
        DataRegistries.MOB_EFFECT.reset();
        DataRegistries.PREDICATE.reset();
        DataRegistries.MOB_EFFECT.set(new DataLocation("speed"), new MobEffectData(new DataLocation("speed"), false));
        DataRegistries.PREDICATE.set(new DataLocation("ns", "p"), new PredicateData(new DataLocation("ns", "p")));
    }

    /** Parses, compiles and optimizes one function, as the loader joins them. */
    static List<Instruction> compile(String... lines) {
        List<CommandParams> commands = new ArrayList<>();
        for(String line : lines) {
            // The function lookup resolves a reference to just its own location, and any parse
            // error fails the test with the line.
            DiagnosticResult<CommandParams> parsed = CommandParser.parseCommand(line, SOURCE, false, functions -> List.of(functions.location()));
            assertNull(parsed.getError(), line);
            commands.add(parsed.getResult());
        }
        // The tests see the IL only after optimization with the Lengauer-Tarjan dominator
        // computation.
        return Optimizer.optimize(CommandCompiler.compile(SOURCE, commands), new LengauerTarjan());
    }

    /** The first instruction of the type (any type when null) whose operand holds value (any when operand < 0). */
    static Instruction find(List<Instruction> il, InstructionType type, int operand, Object value) {
        // Checking the operand index against the data length first lets the same search cover
        // instruction types with fewer operands.
        return il.stream().filter(i -> (type == null || i.type() == type) && (operand < 0 || operand < i.data().length && Objects.equals(i.get(operand), value)))
                .findFirst().orElseThrow(() -> new AssertionError(type + " with " + value + " not in " + il));
    }

    /** The instruction that first writes value, looked up through copies and casts. */
    static Instruction origin(List<Instruction> il, Object value) {
        // The first instruction whose operand 0 equals the value counts as its writer. The search
        // recurses through ASSIGN and ASSUME_* sources (operand 1) until it reaches some other
        // instruction.
        Instruction def = find(il, null, 0, value);
        return def.type() == ASSIGN || def.type().toString().startsWith("ASSUME_") ? origin(il, def.get(1)) : def;
    }

    static int indexOf(List<Instruction> il, Instruction instruction) {
        // The comparison uses identity rather than equals, because equal instructions can occur
        // more than once in the list.
        for(int i = 0; i < il.size(); i++) if(il.get(i) == instruction) return i;
        throw new AssertionError(instruction + " not in " + il);
    }

    static int labelAt(List<Instruction> il, LabelData label) {
        return indexOf(il, find(il, LABEL, 0, label));
    }

    /** The label right after success=1: failures jump there and leave success at 0. */
    static int failure(List<Instruction> il, LocationData<?> success) {
        // Matches by equals on the instruction that assigns 1 to success, and requires a label
        // right after it, which is where failure paths join.
        int set = il.indexOf(assign(success, ofInteger(1)));
        assertEquals(LABEL, il.get(set + 1).type(), il.toString());
        return set + 1;
    }

    @Test
    void scoreboardOperationWritesTargetMinusSource() {
        List<Instruction> il = compile("scoreboard players operation @s a -= #x b");
        // The target is the score created with objective "a" at operand 1, and the source is the
        // one created with holder "#x" at operand 2.
        Object target = find(il, SCORE_DATA_AUTO_CREATE, 1, find(il, GET_OBJECTIVE, 1, ofString("a")).get(0)).get(0);
        Object source = find(il, SCORE_DATA_AUTO_CREATE, 2, ofString("#x")).get(0);
        Instruction sub = find(il, VALUE_SUB, -1, null);
        // The subtraction takes target minus source, and its result is written back to the target
        // score.
        assertEquals((Object) find(il, GET_SCORE_VALUE, 1, target).get(0), sub.get(1));
        assertEquals((Object) find(il, GET_SCORE_VALUE, 1, source).get(0), sub.get(2));
        assertEquals((Object) sub.get(0), find(il, SET_SCORE, 0, target).get(1));
    }

    @Test
    void executeAsRunsTheCommandAsEachTaggedEntity() {
        List<Instruction> il = compile("execute as @e[tag=x] run tag @s add y");
        Instruction add = find(il, ADD_ENTITY_TAG, 1, ofString("y"));
        // @s of the command is the entity of the forked source stack, made from the selected one.
        Instruction stackEntity = origin(il, add.get(0));
        assertEquals(GET_STACK_ENTITY, stackEntity.type());
        Instruction forkedStack = origin(il, stackEntity.get(1));
        assertEquals(MAKE_COMMAND_SOURCE_STACK, forkedStack.type());
        Instruction selected = origin(il, forkedStack.get(2));
        assertEquals(ITERATOR_NEXT, selected.type());
        // An entity without the tag skips the command.
        Instruction tagCheck = find(il, JUMP_IF_SET_NOT_CONTAINS, 1, ofString("x"));
        // The tag check reads from the entity that was selected, and its skip label lies after the
        // tag add, so an untagged entity skips the command.
        assertSame(selected, origin(il, origin(il, tagCheck.get(0)).get(1)));
        assertTrue(labelAt(il, tagCheck.get(2)) > indexOf(il, add));
    }

    @Test
    void executeStoreResultScoreStoresTheScoreRead() {
        List<Instruction> il = compile("execute store result score @s r run scoreboard players get @s a");
        Instruction set = find(il, SET_SCORE, -1, null);
        assertEquals((Object) find(il, GET_OBJECTIVE, 1, ofString("r")).get(0), origin(il, set.get(0)).get(1));
        Instruction read = find(il, GET_SCORE_VALUE, -1, null);
        assertEquals((Object) find(il, GET_OBJECTIVE, 1, ofString("a")).get(0), origin(il, read.get(1)).get(1));
        // The stored local starts at 0 and takes the value read, before the store.
        int zero = il.indexOf(assign(set.get(1), ofInteger(0)));
        int value = il.indexOf(assign(set.get(1), read.get(0)));
        assertTrue(0 <= zero && zero < value && value < indexOf(il, set), il.toString());
    }

    @Test
    void returnRunReturnsTheFunctionResultOrFails() {
        List<Instruction> il = compile("return run function ns:g");
        Instruction call = find(il, CALL_FUNCTIONS_WITH_RESULT, 1, List.of(new DataLocation("ns", "g")));
        Instruction returned = find(il, RETURN_SUCCESS, -1, null);
        assertTrue(il.contains(assign(returned.get(0), find(il, EXTRACT_RETURN_RESULT, 1, call.get(0)).get(0))));
        // A failed call jumps past success=1; success 0 then jumps past RETURN_SUCCESS to RETURN_FAIL.
        Instruction failed = find(il, IF_NUMBER_COMPARE_JUMP, 1, find(il, EXTRACT_RETURN_SUCCESS, 1, call.get(0)).get(0));
        Instruction test = find(il, IF_NUMBER_COMPARE_JUMP, 0, NumberComparisonType.EQUAL);
        assertEquals(failure(il, test.get(1)), labelAt(il, failed.get(3)));
        int fail = labelAt(il, test.get(3));
        assertTrue(indexOf(il, returned) < fail && il.get(fail + 1).type() == RETURN_FAIL, il.toString());
    }

    @Test
    void missingObjectiveFailsAndUnproducedResultIsADiagnostic() {
        List<Instruction> il = compile("execute store success score @s r run scoreboard players get @s missing");
        Instruction nullObjective = find(il, IF_NULL_JUMP, 0, find(il, GET_OBJECTIVE, 1, ofString("missing")).get(0));
        // A null objective jumps to the label after success=1, so success stays 0 for a missing
        // objective.
        assertEquals(failure(il, find(il, SET_SCORE, -1, null).get(1)), labelAt(il, nullObjective.get(1)));

        // The diagnostic is thrown by compile or optimize, since parse errors would fail the null
        // check instead.
        DiagnosticException error = assertThrows(DiagnosticException.class, () -> compile("execute store result score @s r run tag @s add x"));
        assertEquals(DiagnosticIds.COMMAND_COMPILE_RESULT_NOT_IMPLEMENTED, error.toDiagnostic().diagnosticId());
    }

    @Test
    void unlessEntityRunsTheCommandWhenNothingMatches() {
        List<Instruction> il = compile("execute store success score @s r run execute unless entity @e[tag=x] run weather clear");
        // From the end of the world loop (no entity anywhere), nothing jumps past the command.
        Object worlds = find(il, GET_WORLDS_ITERATOR, -1, null).get(0);
        int noneFound = labelAt(il, find(il, JUMP_IF_ITERATOR_HAS_NO_NEXT, 0, worlds).get(1));
        int weather = indexOf(il, find(il, SET_WEATHER_DYNAMIC, -1, null));
        // Every jump in the range from the "no more worlds" label to the weather command must
        // target a point before the command, so the none-matched path always reaches it.
        for(int i = noneFound; i < weather; i++) {
            for(Object operand : il.get(i).data()) {
                if(operand instanceof LabelData label) assertTrue(labelAt(il, label) < weather, il.toString());
            }
        }
    }

    @Test
    void sourceWithoutEntityStillGivesEffectsAndTestsPredicates() {
        for(String line : List.of("effect give @a speed", "execute if predicate ns:p run weather clear")) {
            List<Instruction> il = compile(line);
            Object entity = find(il, GET_STACK_ENTITY, -1, null).get(0);
            Instruction use = find(il, line.startsWith("effect") ? GIVE_EFFECT : JUMP_IF_PREDICATE_COMMAND_FAILS, -1, null);
            // The effect's target or the predicate's entity comes straight from the stack entity,
            // and the entity is never null-checked.
            assertEquals(entity, origin(il, use.get(line.startsWith("effect") ? 0 : 1)).get(0), line);
            assertFalse(il.stream().anyMatch(i -> i.type() == IF_NULL_JUMP && i.containsValue(entity)), il.toString());
        }
    }

    @Test
    void limitOneSelectorUnderStoreSuccessIsInlinedWithoutReadingAnUnwrittenLocal() {
        for(String line : List.of("execute store success score @s r run kill @e[tag=x,limit=1]", "execute store success score @s r run execute if entity @e[tag=x] run weather clear")) {
            List<Instruction> il = compile(line);
            // A limit-1 selector and an "if entity" test must not build a list or read a list's
            // length.
            assertFalse(il.stream().anyMatch(i -> i.type() == CREATE_MUTABLE_LIST || i.type() == GET_LIST_LENGTH), il.toString());
            // Operand 0 is where results are written; any other local operand must be written before.
            List<Object> written = new ArrayList<>();
            // This is a linear-order check, not a control-flow one: each local read at operand 1
            // or later must equal some earlier instruction's operand 0.
            for(Instruction i : il) {
                for(int k = 1; k < i.data().length; k++) {
                    if(i.data()[k] instanceof LocationData<?> l && l.local() != null) assertTrue(written.contains(l), l + " unwritten in " + il);
                }
                written.add(i.data().length > 0 ? i.data()[0] : null);
            }
        }
    }
}
