/*
 * Starts a host server with a datapack and checks which functions the loader compiled. Then it
 * runs a compiled function that calls compiled functions directly, through a tag, nested in
 * execute store, into an uncompiled function, and through macro calls. The results and scores are
 * asserted afterwards. host.results collects each console command's result as text, with "failed"
 * for a failure, and host.feedback collects the feedback lines.
 */
package dev.solrarix.minecraftfunctioncompiler.loader;

import dev.solrarix.minecraftfunctioncompiler.HostRun;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class CompiledFunctionCallTest {

    @Test
    void compiledFunctionsRunInPlaceOfVanillaAndReportTheirResults(@TempDir Path dir) throws Exception {
        // The arguments after the directory alternate between a datapack path and that file's
        // contents.
        HostRun host = HostRun.start(dir,
                "demo/function/main.mcfunction", """
                        function demo:inner
                        function #demo:both
                        execute store result score #nested a run function demo:inner
                        execute store result score #vanilla a run function demo:vanilla
                        function demo:macro {v:3,n:"Alex"}
                        data modify storage demo:s args set value {v:4,n:"Steve"}
                        function demo:macro with storage demo:s args
                        return 7
                        """,
                "demo/function/inner.mcfunction", "scoreboard players add #inner a 1\nreturn 11\n",
                "demo/function/second.mcfunction", "scoreboard players add #second a 1\n",
                "demo/tags/function/both.json", "{\"values\": [\"demo:inner\", \"demo:second\"]}",
                "demo/function/vanilla.mcfunction", "scoreboard objectives add b dummy\nreturn 9\n",
                "demo/function/macro.mcfunction", "$scoreboard players set $(n) a $(v)\n",
                "demo/function/bad_macro.mcfunction", "function demo:macro {v:\"x\",n:\"Alex\"}\n",
                "demo/function/fails.mcfunction", "return fail\n");
        FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
        assertTrue(loader.hasFunctionLoaded(class_2960.method_60654("demo:main")));
        assertTrue(loader.hasFunctionLoaded(class_2960.method_60654("demo:macro")));
        // demo:vanilla is expected to stay uncompiled, so main's call into it exercises the route
        // back to the server.
        assertFalse(loader.hasFunctionLoaded(class_2960.method_60654("demo:vanilla")));

        host.run("scoreboard objectives add a dummy");
        // Clears the result of the objective setup, so that only the next two commands are
        // compared.
        host.results.clear();
        host.run("function demo:main", "function demo:fails");
        // Direct, from a tag and nested; the uncompiled function ran on the server and its result came back.
        assertEquals(List.of("7", "failed"), host.results);
        // demo:inner runs three times: directly, as part of the tag, and nested under execute
        // store.
        assertEquals(3, host.score("#inner", "a"));
        assertEquals(1, host.score("#second", "a"));
        // #nested holds 11, the value inner returns, and #vanilla holds the 9 that demo:vanilla
        // returns.
        assertEquals(11, host.score("#nested", "a"));
        assertEquals(9, host.score("#vanilla", "a"));
        assertNotNull(host.server.method_3845().method_1170("b"));
        // Macro lines with a compound and with storage arguments.
        assertEquals(3, host.score("Alex", "a"));
        assertEquals(4, host.score("Steve", "a"));

        // Without a compound, or with a value its line can't take, a macro function is left to the server.
        host.results.clear();
        host.run("function demo:macro", "function demo:bad_macro");
        // The two commands produce a single result, "failed".
        assertEquals(List.of("failed"), host.results);
        // The feedback shows the macro line with "x" substituted, and the score stays 3, so that
        // line never set the score.
        assertTrue(host.feedback.stream().anyMatch(line -> line.contains("scoreboard players set Alex a x")), host.feedback::toString);
        assertEquals(3, host.score("Alex", "a"));
    }

}
