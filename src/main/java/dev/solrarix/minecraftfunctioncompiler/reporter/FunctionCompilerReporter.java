package dev.solrarix.minecraftfunctioncompiler.reporter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.solrarix.minecraftfunctioncompiler.il.Instruction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects reports of compiler failures, each with the game version it happened on, and hands them on when sent.
 * There is no place to send them to, so sending writes them to the log.
 */
public final class FunctionCompilerReporter {

    private static final Logger LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler");

    private static volatile String minecraftVersion = "unknown";
    // The server's brand, or the client's version type.
    private static volatile String variant = "unknown";
    private static final List<JsonObject> pending = new ArrayList<>();

    private FunctionCompilerReporter() {
    }

    public static void setMinecraftVersion(String version, String variant) {
        minecraftVersion = version;
        FunctionCompilerReporter.variant = variant;
    }

    public static void reportException(String step, Throwable exception, JsonObject extra) {
        JsonObject report = new JsonObject();
        report.addProperty("step", step);
        report.addProperty("minecraft_version", minecraftVersion);
        report.addProperty("variant", variant);
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        report.addProperty("exception", stackTrace.toString());
        report.add("extra", extra);
        synchronized(pending) {
            pending.add(report);
        }
    }

    /**
     * Reports the exception with the instruction list of the function it happened in.
     */
    public static void reportExceptionWithInstructions(String step, Throwable exception, List<Instruction> instructions) {
        JsonArray list = new JsonArray();
        for(Instruction instruction : instructions) list.add(instruction.toString());
        JsonObject extra = new JsonObject();
        extra.add("instructions", list);
        reportException(step, exception, extra);
    }

    public static void sendReports() {
        List<JsonObject> reports;
        synchronized(pending) {
            reports = new ArrayList<>(pending);
            pending.clear();
        }
        for(JsonObject report : reports) {
            LOGGER.warn("Function compiler report: {}", report);
        }
    }

}
