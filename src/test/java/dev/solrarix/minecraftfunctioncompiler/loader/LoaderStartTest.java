package dev.solrarix.minecraftfunctioncompiler.loader;

import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticKind;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class LoaderStartTest {

    @Test
    void reloadCompilesRunsAndLeavesUncompilableFunctionsToTheServer(@TempDir Path dir) throws Exception {
        FabricLoader.getInstance().setGameDir(dir);
        new FunctionCompilerMain().onInitialize();
        assertTrue(Files.exists(dir.resolve("config/mcfc.json")));

        Path functions = Files.createDirectories(dir.resolve("pack/data/demo/function"));
        Files.writeString(functions.resolve("setup.mcfunction"), "scoreboard objectives add points dummy\n");
        Files.writeString(functions.resolve("score.mcfunction"), "# comment\nscoreboard players set @a points 4\nscoreboard players add Alex points \\\n 2\n");

        Main.Server server = new Main.Server();
        server.initServer();
        class_3222 alex = new class_3222(server.method_30002(), "Alex");
        server.method_3760().placeNewPlayer(alex);
        server.reload(dir.resolve("pack"));
        Main.awaitCompilation();

        FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
        assertEquals(FunctionCompilerClassLoader.State.READY_ON, loader.getState());
        assertEquals(1, loader.loadedFunctionCount());
        assertEquals(2, loader.totalFunctionCount());
        assertEquals(DiagnosticKind.PARSE_ERROR, loader.getDiagnostics().get(0).kind());
        assertEquals("demo:setup", loader.getDiagnostics().get(0).source().toString());
        assertTrue(Files.exists(dir.resolve("generated/mcfc/function/demo/score.class")));

        class_2168 console = new class_2168(null, new class_243(0, 0, 0), new class_241(0, 0), server.method_30002(), 4, server, null);
        server.getCommands().performPrefixedCommand(console, "function demo:setup");
        server.getCommands().performPrefixedCommand(console, "function demo:score");
        assertEquals(6, server.method_3845().method_1180(alex, server.method_3845().method_1170("points")).method_55409());
    }

}
