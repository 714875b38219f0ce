/*
 * Compiles command lines the way the loader does and runs them against a test server.
 * CommandParser turns the lines into CommandParams, CommandCompiler turns those into IL, and the
 * IL is optimised and given its static requirements. EmitterContext then writes the IL into a
 * static run method of a generated class, and the shared field storage produces a second, data
 * class. Both classes are defined in a fresh class loader. The data class's load method runs with
 * the server before run is invoked with the command source. The static block must run first,
 * because emission relies on the registered instruction emitters and selector options.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParams;
import dev.solrarix.minecraftfunctioncompiler.commands.CommandParser;
import dev.solrarix.minecraftfunctioncompiler.commands.SelectorParser;
import dev.solrarix.minecraftfunctioncompiler.compiler.CommandCompiler;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticResult;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterBaseOptions;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.LengauerTarjan;
import dev.solrarix.minecraftfunctioncompiler.il.optimizer.Optimizer;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.SystemChatPacket;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_266;
import net.minecraft.class_274;
import net.minecraft.class_3176;
import net.minecraft.class_2991;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

class EmitterRunTest {

    static {
        // Once per JVM, as the mod's start does.
        EmitterBaseOptions.registerInstructionEmitters();
        Emitter2.registerInstructionEmitters();
        Emitter.registerInstructionEmitters();
        SelectorParser.initBaseSelectorOptions();
    }

    static final DataLocation SOURCE = new DataLocation("test", "f");

    /** Compiles the lines as the loader does, defines run and the data class, loads the data and runs it as source. */
    static long run(class_3176 server, class_2168 source, String... lines) throws Throwable {
        List<CommandParams> commands = new ArrayList<>();
        for(String line : lines) {
            // Each function reference resolves to a one-element list holding just its own
            // location.
            DiagnosticResult<CommandParams> parsed = CommandParser.parseCommand(line, SOURCE, false, functions -> List.of(functions.location()));
            // The line is passed as the assertion message, so a parse failure names the command
            // that failed.
            assertNull(parsed.getError(), line);
            commands.add(parsed.getResult());
        }
        // The IL is optimised with the LengauerTarjan helper before the static requirements are
        // added on top.
        var il = Instructions.addStaticRequirements(Optimizer.optimize(CommandCompiler.compile(SOURCE, commands), new LengauerTarjan()));
        // This one storage goes to the emitter and later to generate, so the data class is
        // produced only after every instruction has been emitted.
        CodeFieldStorage storage = FunctionClassLoader.createCompilationParams().fieldStorage();
        // COMPUTE_FRAMES makes ASM compute stack map frames and maximum sizes, which a version 21
        // class file needs in order to verify.
        ClassWriter function = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        function.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "mcfc/function/test/f", null, "java/lang/Object", null);
        MethodVisitor mv = function.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "run", "(Lnet/minecraft/class_2168;Lnet/minecraft/class_2487;)J", null, null);
        CodeWriter cw = new CodeWriter(2);
        // These names bind the source and the compound to parameter slots 0 and 1 of the static
        // run method.
        Map<String, BytecodeValue> statics = new HashMap<>(Map.of("CommandSourceStack", new BytecodeValue.Parameter(0, Type.getType(class_2168.class)),
                "FunctionCompound", new BytecodeValue.Parameter(1, Type.getType(class_2487.class))));
        // The context gets its own copy of the statics map, so whatever it adds does not change
        // the map built here.
        new EmitterContext(SOURCE, storage, cw, Set.of(SOURCE), new HashMap<>(statics), new HashMap<>(), il, false).emitForEach();
        // Shift binds tighter than or, so the line count goes in the low 32 bits and 2 in the high
        // bits; five lines give 5 + 8589934592 = 8589934597.
        cw.returnValue(new BytecodeValue.LongValue(lines.length | 2L << 32));
        // The code collected by the CodeWriter is written into the method visitor, and visitEnd
        // then closes the method.
        cw.compile(mv);
        mv.visitEnd();
        ClassWriter data = new ClassWriter(ClassWriter.COMPUTE_FRAMES);
        storage.generate(data);
        // The loader's parent is the test's loader, so generated code can resolve the project and
        // net.minecraft classes. A null name makes defineClass take the class name from the bytes.
        var loader = new ClassLoader(EmitterRunTest.class.getClassLoader()) {
            Class<?> define(ClassWriter writer) {
                byte[] bytes = writer.toByteArray();
                return defineClass(null, bytes, 0, bytes.length);
            }
        };
        // Both classes are defined in the same loader, so references between them resolve there.
        Class<?> runClass = loader.define(function);
        Class<?> dataClass = loader.define(data);
        // Both methods are static, hence the null receiver. Data loading runs before run, and a
        // failure inside either one arrives wrapped in InvocationTargetException.
        dataClass.getMethod("load", MinecraftServer.class, class_2991.class).invoke(null, server, server.method_3740());
        // The compound parameter is null here; the boxed Long from invoke is unboxed by the cast.
        return (long) runClass.getMethod("run", class_2168.class, class_2487.class).invoke(null, source, null);
    }

    /**
     * Only x is set, so each entity's distance from the origin source is simply x.
     */
    static class_1297 spawn(class_3218 level, class_1297 entity, double x) {
        entity.setPos(x, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void commandsChangeScoresTagsAndWhatPlayersAreSent() throws Throwable {
        class_3176 server = new class_3176();
        server.initServer();
        class_3218 level = server.method_30002();
        class_3222 alex = new class_3222(level, "Alex");
        alex.setPos(100, 0, 0);
        // Alex is placed through method_3760()'s result; the last assertion reads the packets sent
        // to him.
        server.method_3760().placeNewPlayer(alex);
        class_1297 zombie = spawn(level, new class_1297(class_1299.ZOMBIE, level), 2);
        class_1297 cow = spawn(level, new class_1297(class_1299.COW, level), 5);
        // orElseThrow fails the test at once if the "dummy" criterion cannot be found.
        class_266 objective = server.method_3845().addObjective("a", class_274.method_1224("dummy").orElseThrow());
        // The source sits at the origin but carries alex as its entity, so @s scores land on
        // "Alex" while distance sorting measures from x = 0.
        class_2168 source = new class_2168(null, new class_243(0, 0, 0), new class_241(0, 0), level, 2, server, alex);

        // Measured from the origin, the zombie at 2 is nearest and Alex at 100 is furthest, so the
        // cow at 5 gets no tag; the score goes 5, then 5 + 3 = 8.
        long result = run(server, source, "scoreboard players set @s a 5", "scoreboard players add @s a 3",
                "tag @e[sort=nearest,limit=1] add near", "tag @e[sort=furthest,limit=1] add far", "tellraw @a \"hi\"");

        assertEquals(5 | 2L << 32, result);
        assertEquals(8, server.method_3845().field_1431.get("Alex").method_55389(objective).value());
        assertEquals(List.of(Set.of("near"), Set.of(), Set.of("far")), List.of(zombie.method_5752(), cow.method_5752(), alex.method_5752()));
        // Every sent packet is cast to SystemChatPacket, so any other packet type sent to Alex
        // would make this check throw.
        assertEquals(List.of("hi"), alex.field_13987.getSentPackets().stream().map(p -> ((SystemChatPacket) p).content().getString()).toList());
    }
}
