package dev.solrarix.minecraftfunctioncompiler;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's settings, kept in mcfc.json in the config directory. No setting is read anywhere yet, so the file holds
 * only its format version: a file of an older format loads as LOADED_OLD and is written back in the newest one.
 */
public final class GlobalConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler");

    private static final String VERSION_KEY = "config_version";
    private static final int CONFIG_VERSION = 1;

    public enum ConfigLoadResult {
        NOT_LOADED,
        LOADED_OLD,
        LOADED_NEWEST
    }

    private GlobalConfig() {
    }

    /**
     * Loads the file if it exists (defaults otherwise) and writes it back in the newest format. A file that fails to
     * load is left as it is, so the cause can still be read and fixed in it.
     */
    public static void loadAndSaveConfig(Path path) {
        if(Files.exists(path)) {
            if(loadConfig(path) == ConfigLoadResult.NOT_LOADED)
                return;
        } else {
            resetConfig();
        }
        saveConfig(path);
    }

    /**
     * Puts every setting back to its default. There is no setting yet; the format version is fixed.
     */
    public static void resetConfig() {
    }

    public static void saveConfig(Path path) {
        JsonObject json = new JsonObject();
        json.addProperty(VERSION_KEY, CONFIG_VERSION);
        try {
            if(path.getParent() != null)
                Files.createDirectories(path.getParent());
            Files.writeString(path, new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch(IOException e) {
            LOGGER.error("Failed to save config file {}", path, e);
        }
    }

    /**
     * A file without a version predates the versioned format and counts as old.
     */
    public static ConfigLoadResult loadConfig(Path path) {
        try {
            // Anything but a JSON object with an integer version throws here.
            JsonElement version = JsonParser.parseString(Files.readString(path)).getAsJsonObject().get(VERSION_KEY);
            int formatVersion = version == null ? 0 : version.getAsInt();
            return formatVersion < CONFIG_VERSION ? ConfigLoadResult.LOADED_OLD : ConfigLoadResult.LOADED_NEWEST;
        } catch(IOException | RuntimeException e) {
            LOGGER.error("Failed to load config file {}", path, e);
            return ConfigLoadResult.NOT_LOADED;
        }
    }

}
