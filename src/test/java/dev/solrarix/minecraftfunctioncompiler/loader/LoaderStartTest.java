/*
 * Starts a host with two functions and checks the result of the startup compile. A config file is
 * created, one of the two functions compiles, and the setup function is reported with a
 * PARSE_ERROR diagnostic and left to the server. The compiled class file is written under
 * generated/mcfc. Running both functions then yields the expected score.
 */
package dev.solrarix.minecraftfunctioncompiler.loader;

import dev.solrarix.minecraftfunctioncompiler.HostRun;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticKind;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LoaderStartTest {

    @Test
    void reloadCompilesRunsAndLeavesUncompilableFunctionsToTheServer(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir,
                "demo/function/setup.mcfunction", "scoreboard objectives add points dummy\n",
                "demo/function/score.mcfunction", "# comment\nscoreboard players set @a points 4\nscoreboard players add Alex points \\\n 2\n");
        assertTrue(Files.exists(dir.resolve("config/mcfc.json")));

        FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
        assertEquals(FunctionCompilerClassLoader.State.READY_ON, loader.getState());
        assertEquals(1, loader.loadedFunctionCount());
        // The function that failed to parse is still counted in the total, which is why the total
        // of 2 exceeds the loaded count of 1.
        assertEquals(2, loader.totalFunctionCount());
        assertEquals(DiagnosticKind.PARSE_ERROR, loader.getDiagnostics().get(0).kind());
        assertEquals("demo:setup", loader.getDiagnostics().get(0).source().toString());
        // The class file path mirrors the function id, from namespace demo to path score.
        assertTrue(Files.exists(dir.resolve("generated/mcfc/function/demo/score.class")));

        host.run("function demo:setup", "function demo:score");
        // The score is 6: 4 from the @a line, plus 2 from the add line, whose amount continues
        // after a trailing backslash.
        assertEquals(6, host.score("Alex", "points"));
    }

}
