package dev.solrarix.minecraftfunctioncompiler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_266;
import net.minecraft.class_3222;
import net.minecraft.class_9011;
import net.minecraft.class_9012;
import net.minecraft.server.Main;

/**
 * The example host's joins for tests: starts the mod and the server on a datapack made of the
 * given files and runs console lines as the host does, keeping feedback and results.
 */
public final class HostRun {

    public final Main.Server server;
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    public final List<String> results = Collections.synchronizedList(new ArrayList<>());
    private final class_2168 console;

    private HostRun(Main.Server server) {
        this.server = server;
        this.console = new class_2168(message -> feedback.add(message.getString()), new class_243(0, 0, 0), new class_241(0, 0), server.method_30002(), 4, server, null)
                .method_9231((success, value) -> results.add(success ? Integer.toString(value) : "failed"));
    }

    /**
     * files: pairs of a path under the datapack's data folder ("demo/function/a.mcfunction") and
     * its content.
     */
    public static HostRun start(Path gameDir, String... files) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        Path data = Files.createDirectories(gameDir.resolve("pack/data"));
        for(int i = 0; i < files.length; i += 2) {
            Path file = data.resolve(files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        return new HostRun(Main.start(gameDir.resolve("pack")));
    }

    public HostRun run(String... lines) throws InterruptedException {
        for(String line : lines) server.runConsoleLine(console, line);
        return this;
    }

    public class_3222 player(String name) {
        return server.method_3760().method_14566(name);
    }

    /**
     * The holder's score, or null when it has none.
     */
    public Integer score(String holder, String objective) {
        class_266 found = server.method_3845().method_1170(objective);
        class_9012 scores = server.method_3845().field_1431.get(holder);
        class_9011 score = found == null || scores == null ? null : scores.method_55389(found);
        return score == null ? null : score.value();
    }

}
