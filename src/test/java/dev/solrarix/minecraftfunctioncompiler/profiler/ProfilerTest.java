/*
 * Drives the static Profiler directly with the call sequence its hooks use. checkResetStatus
 * starts a tick, enterVanilla or enterOverhead opens a section that exit closes, and collectEvents
 * ends the tick. The call tree merges calls by path under nested "calls" objects with a count and
 * a type. The trace tree keeps each call separately for one tick. All of this state is static, so
 * every test starts and ends with the profiler disabled and reset.
 */
package dev.solrarix.minecraftfunctioncompiler.profiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProfilerTest {

    /**
     * Runs both before and after each test, so that leftover profiler state cannot leak between
     * tests.
     */
    @BeforeEach
    @AfterEach
    void clear() {
        Profiler.setProfilerEnabled(false);
        Profiler.reset();
    }

    /**
     * Walks down the call tree one name at a time through each level's "calls" object.
     */
    private static JsonObject call(JsonObject tree, String... path) {
        for(String name : path)
            tree = tree.getAsJsonObject("calls").getAsJsonObject(name);
        return tree;
    }

    @Test
    void tickBuildsCallTreeAndTraceUntilQueuedReset() {
        Profiler.setProfilerEnabled(true);
        // As the hooks call it: tick start, the tick tag, two calls of a vanilla function, the first of which
        // calls from compiled code into a function that is not compiled, then the end of the tick functions.
        Profiler.checkResetStatus();
        Profiler.enterVanilla("#minecraft:tick");
        Profiler.enterVanilla("test:a");
        Profiler.enterOverhead("test:b");
        Profiler.exit();
        Profiler.exit();
        Profiler.enterVanilla("test:a");
        Profiler.exit();
        Profiler.exit();
        Profiler.collectEvents();

        JsonObject calls = Profiler.getJsonCallTree();
        assertEquals(1, calls.get("ticks").getAsInt());
        assertEquals(1, call(calls, "#minecraft:tick").get("count").getAsInt());
        // The two calls of test:a merge into one node with count 2, while the trace below keeps
        // them as two entries.
        assertEquals(2, call(calls, "#minecraft:tick", "test:a").get("count").getAsInt());
        JsonObject overhead = call(calls, "#minecraft:tick", "test:a", "test:b");
        assertEquals("overhead", overhead.get("type").getAsString());
        assertEquals(1, overhead.get("count").getAsInt());

        JsonArray trace = Profiler.getJsonTraceTree().getAsJsonArray("calls");
        assertEquals(1, trace.size());
        JsonArray tick = trace.get(0).getAsJsonObject().getAsJsonArray("calls");
        assertEquals(2, tick.size());
        // Only the first test:a holds the overhead call to test:b, and the second has no children.
        assertEquals("test:b", tick.get(0).getAsJsonObject().getAsJsonArray("calls").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, tick.get(1).getAsJsonObject().getAsJsonArray("calls").size());

        // Disabling keeps the data; a reset queued (from the compiler thread) applies at the next tick start.
        Profiler.setProfilerEnabled(false);
        // The queued reset changes nothing yet, as hasData shows: it applies at the next
        // checkResetStatus.
        Profiler.queueReset();
        assertTrue(Profiler.hasData());
        Profiler.checkResetStatus();
        assertFalse(Profiler.hasData());
        assertEquals(0, Profiler.getJsonTraceTree().getAsJsonArray("calls").size());
    }

    @Test
    void unmatchedAndDisabledCallsLeaveNoSections() {
        // Generated code keeps calling in after the profiler is disabled.
        Profiler.enterOverhead("test:off");
        Profiler.exit();
        Profiler.setProfilerEnabled(true);
        // This exit has no open section, because the enter before it happened while the profiler
        // was disabled, so it is ignored.
        Profiler.exit();
        Profiler.enterVanilla("test:a");
        Profiler.exit();
        Profiler.collectEvents();
        // Only test:a appears, so neither the disabled call nor the unmatched exit left a node.
        assertEquals(1, Profiler.getJsonCallTree().getAsJsonObject("calls").size());
        assertEquals(1, call(Profiler.getJsonCallTree(), "test:a").get("count").getAsInt());
    }

    @Test
    void openSectionWaitsForItsExitAndEmptyTickKeepsTheTrace() {
        Profiler.setProfilerEnabled(true);
        Profiler.enterVanilla("test:long");
        Profiler.collectEvents();
        // A section that is still open is not collected at the end of its tick.
        assertFalse(Profiler.hasData());
        Profiler.exit();
        Profiler.collectEvents();
        Profiler.collectEvents();
        // Every collectEvents counts as a tick, including the first one, which happened while the
        // section was open.
        assertEquals(3, Profiler.getJsonCallTree().get("ticks").getAsInt());
        assertEquals(1, call(Profiler.getJsonCallTree(), "test:long").get("count").getAsInt());
        JsonObject trace = Profiler.getJsonTraceTree();
        // The trace is still the one from the second collect, where test:long closed. The empty
        // third tick did not replace it.
        assertEquals(2, trace.get("tick").getAsInt());
        assertEquals("test:long", trace.getAsJsonArray("calls").get(0).getAsJsonObject().get("name").getAsString());
    }

}
