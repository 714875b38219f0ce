/*
 * Drives the IL emitter end to end: run emits an instruction list into a static method with ASM,
 * defines the class in a fresh loader and calls it, and the tests compare the returned long word
 * with hand-traced values. The word's low 32 bits hold the int result and its high word holds a
 * status: 0 for a plain result, 1 for fail and 2 for void. jumps reduces a single jump instruction
 * to true or false by making its two paths return different values. The last test checks that
 * emission errors surface as DiagnosticException with a specific id.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter;

import static dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroType;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterBaseOptions;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.ObjectComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class EmitterTest {

    static {
        // Runs once, before any test, so the built-in instruction types have emitters; a type
        // never registered fails with EMITTER_NOT_REGISTERED_INSTRUCTION.
        EmitterBaseOptions.registerInstructionEmitters();
    }

    /**
     * L0 is the usual jump target; FAIL uses id 9 so it can share one list with L0, as in the loop
     * test.
     */
    private static final LabelData L0 = new LabelData(0);
    private static final LabelData FAIL = new LabelData(9);

    private static Instruction of(InstructionType type, Object... data) {
        return new Instruction(type, data);
    }

    private static LocationData<?> local(int index) {
        return LocationData.ofLocal(index);
    }

    /**
     * Emits il as static long run(params), as the loader does: parameter i is IL local i, each
     * macro is a register copied from the String parameter it names, and the code ends with the
     * void return word 2L << 32. Then defines the class and runs it on args.
     */
    private static long run(List<Instruction> il, List<Class<?>> params, Map<String, Integer> macros, Object... args) throws Throwable {
        // COMPUTE_FRAMES makes ASM work out the stack map frames that a Java 21 class needs around
        // every jump target.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        classWriter.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "mcfc/function/test/f", null, "java/lang/Object", null);
        Type[] types = params.stream().map(Type::getType).toArray(Type[]::new);
        MethodVisitor mv = classWriter.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "run", Type.getMethodDescriptor(Type.LONG_TYPE, types), null, null);
        BytecodeValue.Parameter[] parameters = new BytecodeValue.Parameter[types.length];
        int slot = 0;
        // JVM slots advance by type size, so (long, int) would put the int at slot 2; slot ends as
        // the first free slot, where CodeWriter starts its registers.
        for(int i = 0; i < types.length; slot += types[i++].getSize()) parameters[i] = new BytecodeValue.Parameter(slot, types[i]);
        CodeWriter cw = new CodeWriter(slot);
        Map<String, BytecodeRegister> macroRegisters = new HashMap<>();
        // macros maps a macro name to a parameter index; each name gets a fresh register preloaded
        // with that String parameter, which LOAD_MACRO reads.
        macros.forEach((name, index) -> {
            macroRegisters.put(name, cw.createRegister());
            cw.setValue(macroRegisters.get(name), parameters[index]);
        });
        EmitterContext context = new EmitterContext(new DataLocation("test", "f"), null, cw, Set.of(), new HashMap<>(), macroRegisters, il, false);
        // Binds IL local i to parameter i, so local(0) in a test reads the first argument; higher
        // locals are left for the IL to store into.
        for(int i = 0; i < parameters.length; i++) context.setTransform(i, parameters[i]);
        context.emitForEach();
        // Reached only on paths where the IL has no return of its own, so an empty list yields 2L
        // << 32.
        cw.returnValue(new BytecodeValue.LongValue(2L << 32));
        cw.compile(mv);
        mv.visitEnd();
        byte[] bytes = classWriter.toByteArray();
        // A new loader per call lets every run define the same class name, mcfc/function/test/f,
        // again. defineClass is protected, hence the anonymous subclass, and the null name is
        // taken from the bytes.
        Class<?> function = new ClassLoader(EmitterTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        // Emission errors are thrown before this point, so DiagnosticException reaches callers
        // directly; exceptions from the running code come wrapped by Method.invoke.
        return (long) function.getMethod("run", params.toArray(new Class<?>[0])).invoke(null, args);
    }

    private static long run(List<Instruction> il, List<Class<?>> params, Object... args) throws Throwable {
        return run(il, params, Map.of(), args);
    }

    /**
     * Whether the jump instruction is taken.
     */
    private static boolean jumps(Instruction jump, List<Class<?>> params, Object... args) throws Throwable {
        // If the jump is taken, control lands on L0 and returns 1; otherwise it falls through to
        // return 0. Both are plain words, so the comparison with 1 decides the answer.
        long result = run(List.of(jump, of(RETURN_SUCCESS, LocationData.ofInteger(0)), of(LABEL, L0), of(RETURN_SUCCESS, LocationData.ofInteger(1))), params, args);
        return result == 1;
    }

    @Test
    void arithmeticFollowsJavaAndFloorRules() throws Throwable {
        // Traced with -7 and 2: VALUE_DIV and VALUE_MOD truncate like Java (-3, -1), while
        // INT_FLOOR_DIV and INT_FLOOR_MOD round toward negative infinity (-4, 1).
        Map<InstructionType, Integer> expected = Map.of(VALUE_ADD, -5, VALUE_SUB, -9, VALUE_MUL, -14, VALUE_DIV, -3, VALUE_MOD, -1,
                INT_FLOOR_DIV, -4, INT_FLOOR_MOD, 1, INT_MIN, -7, INT_MAX, 2);
        for(var entry : expected.entrySet()) {
            List<Instruction> il = List.of(of(entry.getKey(), local(2), local(0), local(1)), of(RETURN_SUCCESS, local(2)));
            // The int cast keeps the low word, which holds the result because the status is 0.
            assertEquals(entry.getValue(), (int) run(il, List.of(int.class, int.class), -7, 2), entry.getKey().toString());
        }
        // An int and a double meet as doubles; the conversion back to int truncates.
        List<Instruction> mixed = List.of(of(VALUE_MUL, local(1), local(0), LocationData.ofDouble(0.5)), of(NUMBER_TO_INTEGER, local(2), local(1)), of(RETURN_SUCCESS, local(2)));
        // -7 * 0.5 is -3.5, which truncates to -3, not -4.
        assertEquals(-3, (int) run(mixed, List.of(int.class), -7));
    }

    @Test
    void returnWordsCarryStatusInTheHighWord() throws Throwable {
        // The int -5 fills only the low word as the bits 0xFFFFFFFB and is not sign-extended into
        // the status.
        assertEquals(0xFFFF_FFFBL, run(List.of(of(RETURN_SUCCESS, LocationData.ofInteger(-5))), List.of()));
        assertEquals(1L << 32, run(List.of(of(RETURN_FAIL)), List.of()));
        assertEquals(2L << 32, run(List.of(), List.of()));
        List<Instruction> extract = List.of(of(EXTRACT_RETURN_SUCCESS, local(1), local(0)), of(EXTRACT_RETURN_RESULT, local(2), local(0)),
                of(VALUE_MUL, local(3), local(1), LocationData.ofInteger(100)), of(VALUE_ADD, local(3), local(3), local(2)), of(RETURN_SUCCESS, local(3)));
        // The word 1L << 32 | 7 extracts to 1 and 7, which are combined as 1 * 100 + 7 = 107 so
        // that one return checks both.
        assertEquals(107, run(extract, List.of(long.class), 1L << 32 | 7));
        // The words are void, a plain 5 and fail. The void jumps tell void from everything else,
        // while the null jumps treat void and fail alike and count the plain 5 as not null.
        long[] words = {2L << 32, 5, 1L << 32};
        Map<InstructionType, List<Boolean>> taken = Map.of(JUMP_IF_VOID_RETURN_VALUE, List.of(true, false, false), JUMP_IF_NOT_VOID_RETURN_VALUE, List.of(false, true, true),
                JUMP_IF_NULL_RETURN_VALUE, List.of(true, false, true), JUMP_IF_NOT_NULL_RETURN_VALUE, List.of(false, true, false));
        for(var entry : taken.entrySet()) {
            for(int i = 0; i < words.length; i++) {
                assertEquals(entry.getValue().get(i), jumps(of(entry.getKey(), local(0), L0), List.of(long.class), words[i]), entry.getKey() + " on " + Long.toHexString(words[i]));
            }
        }
    }

    @Test
    void everyComparisonJumpsExactlyWhenItHolds() throws Throwable {
        // Each comparison is tried on negative, zero and positive pairs in all nine
        // int/float/double pairings, with the expected outcome taken from Integer.compare on the
        // same ints.
        List<IntFunction<LocationData<?>>> kinds = List.of(LocationData::ofInteger, value -> LocationData.ofFloat(value), value -> LocationData.ofDouble(value));
        int[][] pairs = {{1, 2}, {2, 2}, {3, 2}, {-1, 0}, {0, 0}, {1, 0}};
        for(NumberComparisonType comparison : NumberComparisonType.values()) {
            for(int[] pair : pairs) {
                int order = Integer.compare(pair[0], pair[1]);
                boolean holds = switch(comparison) {
                    case EQUAL -> order == 0;
                    case NOT_EQUAL -> order != 0;
                    case LESS_THAN -> order < 0;
                    case LESS_THAN_OR_EQUAL -> order <= 0;
                    case GREATER_THAN -> order > 0;
                    case GREATER_THAN_OR_EQUAL -> order >= 0;
                };
                for(IntFunction<LocationData<?>> a : kinds) {
                    for(IntFunction<LocationData<?>> b : kinds) {
                        Instruction jump = of(IF_NUMBER_COMPARE_JUMP, comparison, a.apply(pair[0]), b.apply(pair[1]), L0);
                        assertEquals(holds, jumps(jump, List.of()), jump.toString());
                    }
                }
            }
        }
        String text = "text";
        // new String gives an equal but distinct object, so EQUAL holds for both pairs while
        // IDENTITY_EQUAL holds only for text compared with itself.
        String copy = new String(text);
        Map<ObjectComparisonType, List<Boolean>> objects = Map.of(ObjectComparisonType.EQUAL, List.of(true, true), ObjectComparisonType.NOT_EQUAL, List.of(false, false),
                ObjectComparisonType.IDENTITY_EQUAL, List.of(true, false), ObjectComparisonType.NOT_IDENTITY_EQUAL, List.of(false, true));
        for(var entry : objects.entrySet()) {
            Instruction jump = of(IF_OBJECT_COMPARE_JUMP, entry.getKey(), local(0), local(1), L0);
            assertEquals(entry.getValue(), List.of(jumps(jump, List.of(String.class, String.class), text, text), jumps(jump, List.of(String.class, String.class), text, copy)), entry.getKey().toString());
        }
        // The (Object) cast passes null as a single argument instead of as a null varargs array.
        assertEquals(List.of(true, false), List.of(jumps(of(IF_NULL_JUMP, local(0), L0), List.of(String.class), (Object) null), jumps(of(IF_NULL_JUMP, local(0), L0), List.of(String.class), text)));
        assertEquals(List.of(false, true), List.of(jumps(of(IF_NOT_NULL_JUMP, local(0), L0), List.of(String.class), (Object) null), jumps(of(IF_NOT_NULL_JUMP, local(0), L0), List.of(String.class), text)));
        // IF_FALSE_JUMP jumps on 0 and not on 1.
        assertEquals(List.of(true, false), List.of(jumps(of(IF_FALSE_JUMP, local(0), L0), List.of(int.class), 0), jumps(of(IF_FALSE_JUMP, local(0), L0), List.of(int.class), 1)));
    }

    @Test
    void listsAndALoopThatStartsWithItsLabel() throws Throwable {
        // Builds [a, b] and checks element 1 and both contains jumps; any wrong answer jumps to
        // FAIL, whose fail word differs from the plain 2 expected.
        List<Instruction> lists = List.of(of(CREATE_MUTABLE_LIST, local(0)), of(ADD_LIST_ELEMENT, local(0), LocationData.ofString("a")), of(ADD_LIST_ELEMENT, local(0), LocationData.ofString("b")),
                of(GET_LIST_ELEMENT, local(1), local(0), LocationData.ofInteger(1)), of(IF_OBJECT_COMPARE_JUMP, ObjectComparisonType.NOT_EQUAL, local(1), LocationData.ofString("b"), FAIL),
                of(JUMP_IF_LIST_NOT_CONTAINS, local(0), LocationData.ofString("a"), FAIL), of(JUMP_IF_LIST_CONTAINS, local(0), LocationData.ofString("c"), FAIL),
                of(GET_LIST_LENGTH, local(2), local(0)), of(RETURN_SUCCESS, local(2)), of(LABEL, FAIL), of(RETURN_FAIL));
        assertEquals(2, run(lists, List.of()));

        // The loop begins with its own label, so the backward JUMP targets the first instruction;
        // it moves every element of the iterator into the list parameter and returns the count.
        List<Instruction> loop = List.of(of(LABEL, L0), of(JUMP_IF_ITERATOR_HAS_NO_NEXT, local(0), FAIL), of(ITERATOR_NEXT, local(2), local(0)),
                of(ADD_LIST_ELEMENT, local(1), local(2)), of(JUMP, L0), of(LABEL, FAIL), of(GET_LIST_LENGTH, local(3), local(1)), of(RETURN_SUCCESS, local(3)));
        List<Object> copied = new ArrayList<>();
        assertEquals(3, run(loop, List.of(Iterator.class, List.class), List.of("x", "y", "z").iterator(), copied));
        // copied is the same list object that the IL appended to.
        assertEquals(List.of("x", "y", "z"), copied);
    }

    @Test
    void macroArgumentsAreJoinedAndConverted() throws Throwable {
        // number is the single macro y, and word is n, macro x, then !. With x bound to parameter
        // 0 ("4") and y to parameter 1 ("12"), number loads 12 and 12 + 1 = 13. word builds n4!,
        // so the FAIL branch is skipped.
        MacroTemplate<Integer> number = new MacroTemplate<>(List.of(new MacroTemplate.MacroKind("y", List.of())), MacroType.INT_MACRO_TYPE);
        MacroTemplate<String> word = new MacroTemplate<>(List.of(new MacroTemplate.LiteralKind<>("n"), new MacroTemplate.MacroKind("x", List.of()), new MacroTemplate.LiteralKind<>("!")), MacroType.STRING_MACRO_TYPE);
        List<Instruction> il = List.of(of(LOAD_MACRO, local(0), number), of(VALUE_ADD, local(1), local(0), LocationData.ofInteger(1)),
                of(LOAD_MACRO, local(2), word), of(IF_OBJECT_COMPARE_JUMP, ObjectComparisonType.NOT_EQUAL, local(2), LocationData.ofString("n4!"), FAIL),
                of(RETURN_SUCCESS, local(1)), of(LABEL, FAIL), of(RETURN_FAIL));
        assertEquals(13, run(il, List.of(String.class, String.class), Map.of("x", 0, "y", 1), "4", "12"));
    }

    @Test
    void unemittableFunctionsFailWithTheirDiagnostic() {
        // Each program fails during emission: an INT template mixing a literal with a macro, an
        // instruction type with no emitter, and a return of local 5, which nothing stored.
        MacroTemplate<Integer> twoParts = new MacroTemplate<>(List.of(new MacroTemplate.LiteralKind<>("1"), new MacroTemplate.MacroKind("y", List.of())), MacroType.INT_MACRO_TYPE);
        Map<List<Instruction>, String> failing = Map.of(
                List.of(of(LOAD_MACRO, local(0), twoParts)), DiagnosticIds.EMITTER_MACRO_MULTIPLE_NON_STRING_ARGUMENTS,
                List.of(of(new InstructionType("UNCLAIMED", false, false))), DiagnosticIds.EMITTER_NOT_REGISTERED_INSTRUCTION,
                List.of(of(RETURN_SUCCESS, local(5))), DiagnosticIds.EMITTER_LOAD_LOCATION_NOT_STORED);
        for(var entry : failing.entrySet()) {
            DiagnosticException thrown = assertThrows(DiagnosticException.class, () -> run(entry.getKey(), List.of(String.class), Map.of("y", 0), "1"));
            // Matching the diagnostic id ties each failure to its own cause, not merely to some
            // DiagnosticException.
            assertEquals(entry.getValue(), thrown.toDiagnostic().diagnosticId());
        }
    }

}
