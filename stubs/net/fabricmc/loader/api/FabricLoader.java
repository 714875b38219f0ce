// Stand-in for Fabric Loader's FabricLoader (host API, written from this project's callers).
package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * The game directory defaults to the working directory and can be set by the host; the config
 * directory is always its "config" folder.
 */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private volatile Path gameDir = Path.of("").toAbsolutePath();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath();
    }

}
