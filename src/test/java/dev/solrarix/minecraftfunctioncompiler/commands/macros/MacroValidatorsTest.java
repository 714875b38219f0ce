/*
 * Checks each macro validator's generated bytecode by assembling it into a one-method class,
 * loading it and calling it on sample strings. check wraps the validator's code so that falling
 * through returns 1 and jumping to the error label returns 0. assertRule then expects 1 for every
 * allowed value and 0 for every rejected one.
 */
package dev.solrarix.minecraftfunctioncompiler.commands.macros;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class MacroValidatorsTest {

    /**
     * static int check(String value): 1 when the validator's generated check falls through, 0 when
     * it jumps to the error label.
     */
    private static Method check(MacroValidator validator) throws Exception {
        // COMPUTE_FRAMES makes ASM compute the stack map frames needed by the jump to the error
        // label.
        ClassWriter classWriter = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        classWriter.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "Check", null, "java/lang/Object", null);
        MethodVisitor mv = classWriter.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "check", "(Ljava/lang/String;)I", null, null);
        CodeWriter cw = new CodeWriter(1);
        BytecodeLabel error = cw.createLabel();
        // In a static method, slot 0 holds the String argument.
        validator.validateGenerated(cw, new BytecodeValue.Parameter(0, Type.getType(String.class)), error);
        cw.returnValue(new BytecodeValue.IntegerValue(1));
        cw.label(error);
        cw.returnValue(new BytecodeValue.IntegerValue(0));
        cw.compile(mv);
        mv.visitEnd();
        byte[] bytes = classWriter.toByteArray();
        // The anonymous loader exposes the protected defineClass. Each call makes a new loader, so
        // the class name "Check" can be defined once per validator without clashing.
        Class<?> defined = new ClassLoader(MacroValidatorsTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass("Check", bytes, 0, bytes.length);
            }
        }.define();
        return defined.getMethod("check", String.class);
    }

    private static void assertRule(MacroValidator validator, List<String> passing, List<String> failing) throws Exception {
        Method check = check(validator);
        // The first argument to invoke is null because check is static.
        for(String value : passing) assertEquals(1, check.invoke(null, value), validator + " on '" + value + "'");
        for(String value : failing) assertEquals(0, check.invoke(null, value), validator + " on '" + value + "'");
    }

    @Test
    void generatedChecksPassExactlyTheValuesTheirRuleAllows() throws Exception {
        assertRule(MacroValidators.NO_SPACE, List.of("a_b:c", ""), List.of("a b", " "));
        assertRule(MacroValidators.IS_WORD, List.of("Az09_.+-", ""), List.of("a:b", "a b", "\u00e9"));
        // The empty string passes NO_SPACE and IS_WORD but fails IS_INTEGER, and 2147483648 is one
        // past Integer.MAX_VALUE, so it is rejected.
        assertRule(MacroValidators.IS_INTEGER, List.of("12", "-3"), List.of("1.5", "x", "", "2147483648"));
        assertRule(MacroValidators.checkIfIntegerMinimum(0), List.of("0", "7"), List.of("-1"));
    }

}
