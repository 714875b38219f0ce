/*
 * Starts a host with one function returning 3, then rewrites it to return 4 and adds a second
 * function returning 5. A reload must install a new FunctionClassLoader that is READY_ON with both
 * functions compiled and returns the new values. After the compiler is switched off, a second
 * reload again replaces the loader, which is then READY_OFF yet still counts two loaded functions.
 */
package dev.solrarix.minecraftfunctioncompiler.loader;

import dev.solrarix.minecraftfunctioncompiler.HostRun;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LoaderReloadTest {

    @Test
    void reloadCompilesTheChangedDatapackAndKeepsTheCompilerOff(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir, "check/function/value.mcfunction", "return 3\n");
        FunctionClassLoader first = FunctionCompilerMain.functionClassLoader;
        // The datapack files sit under pack/data in the test directory.
        Files.writeString(dir.resolve("pack/data/check/function/value.mcfunction"), "return 4\n");
        Files.writeString(dir.resolve("pack/data/check/function/added.mcfunction"), "return 5\n");

        host.run("reload");
        // The only feedback the reload produces is the line "Reloading!".
        assertEquals(List.of("Reloading!"), host.feedback);
        FunctionClassLoader reloaded = FunctionCompilerMain.functionClassLoader;
        assertNotSame(first, reloaded);
        assertEquals(FunctionCompilerClassLoader.State.READY_ON, reloaded.getState());
        assertEquals(2, reloaded.loadedFunctionCount());
        host.results.clear();
        host.run("function check:value", "function check:added");
        assertEquals(List.of("4", "5"), host.results);

        // The off switch outlives the reload, as the READY_OFF state on the new loader shows.
        host.run("mcfc off", "reload");
        assertNotSame(reloaded, FunctionCompilerMain.functionClassLoader);
        assertEquals(FunctionCompilerClassLoader.State.READY_OFF, FunctionCompilerMain.functionClassLoader.getState());
        assertEquals(2, FunctionCompilerMain.functionClassLoader.loadedFunctionCount());
    }

}
