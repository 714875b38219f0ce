/*
 * Checks GlobalConfig against real files in a temporary folder. A missing file is written in the
 * newest format, and a file without config_version loads as old and is then rewritten. A file that
 * cannot be read as a config loads as not loaded, and a save leaves it exactly as it was.
 */
package dev.solrarix.minecraftfunctioncompiler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlobalConfigTest {

    @TempDir
    Path dir;

    @Test
    void startWritesTheNewestFormatAndReloadReadsIt() throws IOException {
        // The config folder does not exist yet, so the save has to create it.
        Path file = dir.resolve("config/mcfc.json");
        GlobalConfig.loadAndSaveConfig(file);
        assertEquals(1, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("config_version").getAsInt());
        assertEquals(GlobalConfig.ConfigLoadResult.LOADED_NEWEST, GlobalConfig.loadConfig(file));
    }

    @Test
    void olderFormatLoadsAsOldAndIsRewritten() throws IOException {
        Path file = Files.writeString(dir.resolve("mcfc.json"), "{}");
        assertEquals(GlobalConfig.ConfigLoadResult.LOADED_OLD, GlobalConfig.loadConfig(file));
        GlobalConfig.loadAndSaveConfig(file);
        assertEquals(GlobalConfig.ConfigLoadResult.LOADED_NEWEST, GlobalConfig.loadConfig(file));
    }

    @Test
    void unreadableFileIsNotLoadedAndLeftAsItIs() throws IOException {
        // The three cases are cut-off JSON, a top-level array and a version that is not a number;
        // each one overwrites the same file.
        for(String text : new String[] {"{\"config_version\":", "[1]", "{\"config_version\":\"new\"}"}) {
            Path file = Files.writeString(dir.resolve("mcfc.json"), text);
            assertEquals(GlobalConfig.ConfigLoadResult.NOT_LOADED, GlobalConfig.loadConfig(file), text);
            GlobalConfig.loadAndSaveConfig(file);
            assertEquals(text, Files.readString(file));
        }
    }

}
