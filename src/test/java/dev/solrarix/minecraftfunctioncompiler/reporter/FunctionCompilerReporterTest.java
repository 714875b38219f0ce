/*
 * Starts a host, reports one exception and sends the reports while System.err is captured. The log
 * must then carry the Minecraft version and the variant recorded when the server started.
 */
package dev.solrarix.minecraftfunctioncompiler.reporter;

import com.google.gson.JsonObject;

import dev.solrarix.minecraftfunctioncompiler.HostRun;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class FunctionCompilerReporterTest {

    @Test
    void reportsCarryTheVersionRecordedAtServerStart(@TempDir Path dir) throws Exception {
        HostRun.start(dir);
        // Sending writes the reports to the log, which goes to System.err.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed reaches the buffer before it is read.
        System.setErr(new PrintStream(log, true));
        try {
            FunctionCompilerReporter.reportException("test", new IllegalStateException("test"), new JsonObject());
            FunctionCompilerReporter.sendReports();
        } finally {
            // System.err is restored in finally, so a failing report does not leave later output
            // captured.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("\"minecraft_version\":\"1.21.4\",\"variant\":\"vanilla\""), log.toString());
    }

}
