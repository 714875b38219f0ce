/*
 * Runs mcfc console subcommands on a host server and compares each reply, as its feedback lines
 * followed by its result, with expected lists. The tests cover state, switching on and off,
 * diagnostics, is_compiled, recompile, config reloading and the profiler subcommands. The shared
 * pack has one function that compiles and two that are reported as parse errors, plus a tag naming
 * both.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.solrarix.minecraftfunctioncompiler.HostRun;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class McfcCommandTest {

    /**
     * The entries alternate between a datapack path and that file's contents. Only check:main
     * compiles, while check:setup and check:unknown end up as PARSE_ERROR diagnostics.
     */
    private static final String[] PACK = {
            "check/function/setup.mcfunction", "scoreboard objectives add checks dummy\n",
            "check/function/main.mcfunction", "function check:setup\nscoreboard players add Alex checks 1\n",
            "check/function/unknown.mcfunction", "frobnicate the world\n",
            "check/tags/function/all.json", "{\"values\": [\"check:main\", \"check:setup\"]}"};

    /**
     * The profiler is static, so a test that enables it must not leave it running for the next
     * one.
     */
    @AfterEach
    void stopProfiler() {
        Profiler.setProfilerEnabled(false);
        Profiler.reset();
    }

    /**
     * The feedback of one console line, then its result.
     */
    private static List<String> answer(HostRun host, String line) throws InterruptedException {
        host.feedback.clear();
        host.results.clear();
        host.run(line);
        List<String> answer = new ArrayList<>(host.feedback);
        host.results.forEach(result -> answer.add("= " + result));
        return answer;
    }

    /**
     * Builds the expected reply to mcfc state. Its final result differs by state: 6 when READY_ON,
     * 5 when READY_OFF and 1 when NOTHING_LOADED in these tests.
     */
    private static List<String> state(String state, int compiled, int total, int result) {
        return List.of("Function Compiler Version: 0.3.2-alpha.2", "Current Function Compiler State: " + state, "Compiled Function Count: " + compiled, "Total Function Count: " + total, "= " + result);
    }

    @Test
    void stateOnOffDiagnosticsIsCompiledAndRecompile(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir, PACK);
        // One of the three functions compiled, because the other two did not parse.
        assertEquals(state("READY_ON", 1, 3, 6), answer(host, "mcfc state"));

        List<String> diagnostics = answer(host, "mcfc show_diagnostics");
        // The count line comes first and the result fourth. The two diagnostic lines between them
        // are compared as a set, since their order is not fixed.
        assertEquals(List.of("Total diagnostics: 2", "= 2"), List.of(diagnostics.get(0), diagnostics.get(3)));
        assertEquals(Set.of("PARSE_ERROR - check:setup", "PARSE_ERROR - check:unknown"), Set.copyOf(diagnostics.subList(1, 3)));
        assertTrue(FunctionCompilerMain.functionClassLoader.getDiagnostics().stream().anyMatch(diagnostic -> diagnostic.message().equals("Unknown command: frobnicate")));

        // The tag expands to its two members, and each is reported on its own line.
        assertEquals(List.of("Function check:main is compiled", "Function check:setup is not compiled", "= 1"), answer(host, "mcfc is_compiled #check:all"));
        // An unknown id answers with an error line and a failed result.
        assertEquals(List.of("Unknown function 'check:nope'", "= failed"), answer(host, "mcfc is_compiled check:nope"));

        // Switched off, the server runs the function itself (its dispatcher has no "scoreboard players").
        assertEquals(List.of("Turned off Function Compiler", "= 1"), answer(host, "mcfc off"));
        assertEquals(state("READY_OFF", 1, 3, 5), answer(host, "mcfc state"));
        host.run("function check:main");
        assertNull(host.score("Alex", "checks"));
        assertEquals(List.of("Turned on Function Compiler", "= 1"), answer(host, "mcfc on"));
        host.run("function check:main");
        // After switching back on, the compiled function sets the score to 1.
        assertEquals(1, host.score("Alex", "checks"));

        // recompile turns a compiler that was switched off back on.
        host.run("mcfc off");
        // Finished follows Started within the same command, so the recompilation is already done
        // when the reply arrives.
        assertEquals(List.of("Started function recompilation", "Finished function recompilation", "= 1"), answer(host, "mcfc recompile"));
        assertEquals(state("READY_ON", 1, 3, 6), answer(host, "mcfc state"));
    }

    @Test
    void withNothingLoadedOnAnswersNothingAndRecompileNeverFinishes(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/mcfc.json"), "{broken");
        HostRun host = HostRun.start(dir);
        // The broken config file is left exactly as it was.
        assertEquals("{broken", Files.readString(dir.resolve("config/mcfc.json")));

        // With nothing loaded, on prints no feedback and returns 0.
        assertEquals(List.of("= 0"), answer(host, "mcfc on"));
        assertEquals(state("NOTHING_LOADED", 0, 0, 1), answer(host, "mcfc state"));
        // Recompile reports that it started, but not that it finished.
        assertEquals(List.of("Started function recompilation", "= 1"), answer(host, "mcfc recompile"));
    }

    @Test
    void reloadConfigReportsHowTheFileLoaded(@TempDir Path dir) throws Exception {
        Path config = Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("mcfc.json"), "{}");
        HostRun host = HostRun.start(dir);
        // The start rewrote the older format in the newest one.
        assertEquals(1, JsonParser.parseString(Files.readString(config)).getAsJsonObject().get("config_version").getAsInt());
        assertEquals(List.of("Loaded mcfc config version successfully", "= 1"), answer(host, "mcfc reload_config"));
        Files.writeString(config, "{}");
        // Writing "{}" again loads as the old format, unlike the rewritten file before it.
        assertEquals(List.of("Loaded old mcfc config version successfully", "= 1"), answer(host, "mcfc reload_config"));
        Files.writeString(config, "{broken");
        assertEquals(List.of("Failed to load config file, check console for details", "= 1"), answer(host, "mcfc reload_config"));
        Files.delete(config);
        // A missing file is recreated with defaults, as the existence check confirms.
        assertEquals(List.of("Default mcfc config created and loaded since it did not exist", "= 1"), answer(host, "mcfc reload_config"));
        assertTrue(Files.exists(config));
    }

    @Test
    void profilerRecordsTagsAndCallsIntoUncompiledFunctions(@TempDir Path dir) throws Exception {
        // The tick tag makes the server call check:tick each tick, which gives the profiler a
        // vanilla tick entry. check:main calls check:setup.
        HostRun host = HostRun.start(dir, "check/function/setup.mcfunction", "scoreboard objectives add checks dummy\n",
                "check/function/main.mcfunction", "function check:setup\n",
                "check/function/tick.mcfunction", "# nothing to do\n",
                "minecraft/tags/function/tick.json", "{\"values\": [\"check:tick\"]}");
        assertEquals(List.of("Profiler does not have any profiling data available", "= 0"), answer(host, "mcfc profiler print"));
        // Enabling the profiler also recompiles, and the reply includes both recompilation lines.
        assertEquals(List.of("Enabled profiler", "Started function recompilation", "Finished function recompilation", "= 1"), answer(host, "mcfc profiler enable"));

        host.run("function check:main");
        assertEquals(List.of("Current profiler results printed in console", "= 1"), answer(host, "mcfc profiler print"));
        assertEquals(List.of("Current trace results printed in console", "= 1"), answer(host, "mcfc profiler print_trace"));
        assertTrue(answer(host, "mcfc profiler save").get(0).startsWith("Saved call tree to output file mcfc-prof-"));
        assertTrue(answer(host, "mcfc profiler save_trace").get(0).startsWith("Saved trace tree to output file mcfc-trace-"));
        // The saved files go to the debug directory, under the prefixes the save replies name.
        try(Stream<Path> files = Files.list(dir.resolve("debug"))) {
            Path callTree = files.filter(file -> file.getFileName().toString().startsWith("mcfc-prof-")).findFirst().orElseThrow();
            JsonObject calls = JsonParser.parseString(Files.readString(callTree)).getAsJsonObject().getAsJsonObject("calls");
            assertEquals("vanilla", calls.getAsJsonObject("#minecraft:tick").get("type").getAsString());
            // check:setup does not compile, so the call from the compiled main into it is recorded
            // as overhead.
            assertEquals("overhead", calls.getAsJsonObject("check:setup").get("type").getAsString());
            assertEquals(1, calls.getAsJsonObject("check:setup").get("count").getAsInt());
        }

        // The call tree outlives the profiler, the trace does not.
        assertEquals(List.of("Disabled profiler", "= 1"), answer(host, "mcfc profiler disable"));
        // Once the profiler is disabled, the trace is gone, while the call tree can still be
        // printed until the reset.
        assertEquals(List.of("Profiler is not currently running", "= 0"), answer(host, "mcfc profiler print_trace"));
        assertEquals(List.of("Current profiler results printed in console", "= 1"), answer(host, "mcfc profiler print"));
        assertEquals(List.of("Successfully reset current profiler results", "= 1"), answer(host, "mcfc profiler reset"));
        assertEquals(List.of("Profiler does not have any tracing data available", "= 0"), answer(host, "mcfc profiler save_trace"));
    }

}
