/*
 * Checks that CodeFieldStorage keeps one static field per distinct constant in a generated data
 * class, and that code emitted by its load methods reads those fields. The test builds a function
 * class whose static run method stores four loaded values in an Object array. It then has the
 * storage generate the data class and defines both classes in one class loader. Before run is
 * invoked, the data class's static load method is called with a server and a manager, because run
 * reads the fields that load fills in.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class CodeFieldStorageTest {

    /**
     * Both generated classes go through one loader, so the function class can resolve the data
     * class by name. The test's own loader is the parent, so JDK and test classes still resolve.
     */
    private static final class Loader extends ClassLoader {
        Loader() {
            super(CodeFieldStorageTest.class.getClassLoader());
        }

        Class<?> define(ClassWriter classWriter) {
            byte[] bytes = classWriter.toByteArray();
            // A null name makes defineClass take the class name from the bytes themselves.
            return defineClass(null, bytes, 0, bytes.length);
        }
    }

    /**
     * JDK types stand for the host's: the server is a String and the function manager a
     * StringBuilder. A function constant is "server/id", built from a nested resource location.
     */
    private static final CodeFieldStorageMap MAP = new CodeFieldStorageMap() {
        {
            set(CodeFieldStorageMapKind.RESOURCE_LOCATION, new CodeFieldStorageMapValue<>(Type.getType(String.class),
                    (cf, cw, value) -> new BytecodeValue.StringValue(value.namespace() + ":" + value.path())));
            set(CodeFieldStorageMapKind.FUNCTION, new CodeFieldStorageMapValue<>(Type.getType(String.class),
                    (cf, cw, value) -> cw.concat(Arrays.asList(null, "/", null), cf.getGeneratorMinecraftServer(), cf.loadResourceLocation(cw, value))));
        }
    }.addDefaults();

    @Test
    void constantsAreKeptOncePerValueInTheDataClassAndBuiltByLoad() throws Exception {
        // The two types given here are the same two types that the data class's load method is
        // looked up with below.
        CodeFieldStorage storage = new CodeFieldStorage(Type.getType(StringBuilder.class), Type.getType(String.class), MAP);
        UUID uuid = new UUID(0x1234_5678_9abc_def0L, -2L);
        // The id is loaded twice, the second time through a separate but equal DataLocation, so
        // constants must be shared by value and not by identity.
        DataLocation id = new DataLocation("ns", "f");

        ClassWriter function = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        function.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "mcfc/function/ns/f", null, "java/lang/Object", null);
        MethodVisitor mv = function.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "run", "()[Ljava/lang/Object;", null, null);
        CodeWriter cw = new CodeWriter(0);
        // The array length of 4 matches the four loads that fill it.
        BytecodeRegister array = cw.newArray(new BytecodeValue.IntegerValue(4), Type.getType(Object.class));
        // The first and third loads name equal functions, so they are expected to read the same
        // field.
        List<BytecodeRegister> loads = List.of(storage.loadFunction(cw, id), storage.loadUUID(cw, uuid), storage.loadFunction(cw, new DataLocation("ns", "f")), storage.loadServerFunctionManager(cw));
        for(int i = 0; i < loads.size(); i++) cw.setArrayValue(array, new BytecodeValue.IntegerValue(i), loads.get(i));
        cw.returnValue(array);
        cw.compile(mv);
        mv.visitEnd();
        function.visitEnd();

        // The data class is generated only after all four loads have been requested, so it holds a
        // field for each constant they asked for.
        ClassWriter data = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        storage.generate(data);
        Loader loader = new Loader();
        Class<?> dataClass = loader.define(data);
        Class<?> functionClass = loader.define(function);
        StringBuilder manager = new StringBuilder();
        // After this call, the function constant evaluates to "server/ns:f": the map turns the
        // location into "ns:f" and concatenates it with the server string "server" and "/".
        dataClass.getMethod("load", String.class, StringBuilder.class).invoke(null, "server", manager);

        Object[] values = (Object[]) functionClass.getMethod("run").invoke(null);
        assertArrayEquals(new Object[] {"server/ns:f", uuid, "server/ns:f", manager}, values);
        // assertSame proves that both function loads returned one object, which means they read
        // one shared field.
        assertSame(values[0], values[2]);
        // The names are sorted so that the order of getFields does not matter. The two equal ids
        // give only FUNCTION_0, and _FunctionResult is present even though nothing here loads it.
        assertEquals(List.of("FUNCTION_0", "ServerFunctionManager", "UUID_0", "_FunctionResult"),
                Arrays.stream(dataClass.getFields()).map(Field::getName).sorted().toList());
        assertEquals(long.class, dataClass.getField("_FunctionResult").getType());
    }

}
