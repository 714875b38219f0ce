package dev.solrarix.minecraftfunctioncompiler.profiler;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Measures where function time goes. A section is opened for each function the server runs itself (vanilla, or a
 * #tag) and for each call from compiled code into a function that is not compiled (overhead), and closed by exit.
 * At the end of each tick's functions the closed sections are folded into the call tree (count and time per call
 * path, kept until reset) and kept as the trace tree (each call in order, for the last tick that had any).
 * Everything but queueReset (also called from the compiler thread) runs on the server thread.
 */
public final class Profiler {

    private static final Logger LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler");

    private static volatile boolean enabled;
    private static volatile boolean resetQueued;

    private static final ArrayDeque<Section> open = new ArrayDeque<>();
    // Outermost sections begun since the last collectEvents.
    private static final List<Section> tickSections = new ArrayList<>();
    private static final CallNode callTree = new CallNode(null);
    private static List<Section> trace = List.of();
    private static int ticks;
    private static int traceTick;

    private Profiler() {
    }

    private static final class Section {
        final String name;
        final String type;
        final long start = System.nanoTime();
        long end = -1;
        final List<Section> children = new ArrayList<>();

        Section(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    private static final class CallNode {
        final String type;
        int count;
        long nanos;
        final Map<String, CallNode> children = new LinkedHashMap<>();

        CallNode(String type) {
            this.type = type;
        }

        void add(Section section) {
            CallNode node = children.computeIfAbsent(section.name, name -> new CallNode(section.type));
            node.count++;
            node.nanos += section.end - section.start;
            section.children.forEach(node::add);
        }
    }

    public static boolean isProfilerEnabled() {
        return enabled;
    }

    /**
     * Sections still open when the profiler is switched would never be closed, so they are dropped; the collected
     * trees stay.
     */
    public static void setProfilerEnabled(boolean value) {
        if(enabled != value) {
            open.clear();
            tickSections.clear();
        }
        enabled = value;
    }

    public static boolean hasData() {
        return !callTree.children.isEmpty();
    }

    public static void enterVanilla(String name) {
        enter(name, "vanilla");
    }

    public static void enterOverhead(String name) {
        enter(name, "overhead");
    }

    // Code compiled with profiler support keeps calling enterOverhead and exit after the profiler is disabled.
    private static void enter(String name, String type) {
        if(!enabled)
            return;
        Section section = new Section(name, type);
        if(open.isEmpty())
            tickSections.add(section);
        else open.peek().children.add(section);
        open.push(section);
    }

    /**
     * Closes the innermost section. An exit with nothing open (the profiler was enabled or reset inside a section) is
     * ignored.
     */
    public static void exit() {
        if(!enabled)
            return;
        Section section = open.poll();
        if(section != null)
            section.end = System.nanoTime();
    }

    /**
     * Ends a tick: closed outermost sections go into the call tree and become the trace; open ones wait for the next
     * tick.
     */
    public static void collectEvents() {
        ticks++;
        List<Section> closed = new ArrayList<>();
        tickSections.removeIf(section -> section.end >= 0 && closed.add(section));
        if(closed.isEmpty())
            return;
        closed.forEach(callTree::add);
        trace = closed;
        traceTick = ticks;
    }

    public static void queueReset() {
        resetQueued = true;
    }

    /**
     * Called at the start of a tick, where no section is open, to apply a reset queued from elsewhere.
     */
    public static void checkResetStatus() {
        if(resetQueued)
            reset();
    }

    public static void reset() {
        resetQueued = false;
        open.clear();
        tickSections.clear();
        callTree.children.clear();
        trace = List.of();
        ticks = 0;
        traceTick = 0;
    }

    public static JsonObject getJsonCallTree() {
        JsonObject json = new JsonObject();
        json.addProperty("ticks", ticks);
        json.add("calls", callsJson(callTree));
        return json;
    }

    private static JsonObject callsJson(CallNode parent) {
        JsonObject calls = new JsonObject();
        parent.children.forEach((name, node) -> {
            JsonObject json = new JsonObject();
            json.addProperty("type", node.type);
            json.addProperty("count", node.count);
            json.addProperty("total_ms", node.nanos / 1e6);
            json.addProperty("self_ms", (node.nanos - node.children.values().stream().mapToLong(child -> child.nanos).sum()) / 1e6);
            json.add("calls", callsJson(node));
            calls.add(name, json);
        });
        return calls;
    }

    public static JsonObject getJsonTraceTree() {
        JsonObject json = new JsonObject();
        json.addProperty("tick", traceTick);
        json.add("calls", traceJson(trace));
        return json;
    }

    private static JsonArray traceJson(List<Section> sections) {
        JsonArray array = new JsonArray();
        for(Section section : sections) {
            JsonObject json = new JsonObject();
            json.addProperty("name", section.name);
            json.addProperty("type", section.type);
            json.addProperty("ms", (section.end - section.start) / 1e6);
            json.add("calls", traceJson(section.children));
            array.add(json);
        }
        return array;
    }

    public static void printEvents() {
        LOGGER.info("Profiler call tree:\n{}", new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(getJsonCallTree()));
    }

    public static void printTrace() {
        LOGGER.info("Profiler trace tree:\n{}", new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(getJsonTraceTree()));
    }

}
