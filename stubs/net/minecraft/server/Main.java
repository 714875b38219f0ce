// Stand-in for the game's dedicated-server start under Fabric Loader: the example host (written from this project's callers).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilationStarter;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.McfcCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.SystemChatPacket;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_161;
import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2284;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_266;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.class_3062;
import net.minecraft.class_3176;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3298;
import net.minecraft.class_3797;
import net.minecraft.class_5341;
import net.minecraft.class_5349;
import net.minecraft.class_5888;
import net.minecraft.class_5894;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.class_9011;

import org.slf4j.Logger;

/**
 * Plays Fabric (reads fabric.mod.json, constructs the main entrypoints, calls onInitialize) and a
 * dedicated server with one level, two players (Steve on team blue) and a zombie riding a pig, loads
 * the datapack folder given on the command line and reads console lines. The mod's mixins are not
 * woven here: the classes below do by hand what each one adds to the game, calling the same entry
 * points.
 * Usage: Main &lt;datapack folder&gt; [game folder]
 */
public final class Main {

    private static final Logger LOGGER = LogUtils.getLogger();

    private Main() {
    }

    /**
     * Unlike the game's Main, which parses its options and launches the dedicated server on a
     * thread of its own, this stub reads args[0] as the datapack folder. With no arguments it
     * throws ArrayIndexOutOfBoundsException. The calling thread then runs console lines until
     * standard input ends.
     */
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().setGameDir(Path.of(args.length > 1 ? args[1] : "run"));
        Server server = start(Path.of(args[0]));
        List<class_2561> feedback = Collections.synchronizedList(new ArrayList<>());
        class_2168 console = new class_2168(feedback::add, new class_243(0, 0, 0), new class_241(0, 0), server.method_30002(), 4, server, null)
                .method_9231((success, value) -> System.out.println(success ? "  result: " + value : "  result: failed"));
        System.out.println("Ready: " + FunctionCompilerMain.functionClassLoader.getState());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = input.readLine()) != null; ) {
            if(line.isBlank()) continue;
            System.out.println("> " + line);
            server.runConsoleLine(console, line);
            printState(server, feedback);
        }
    }

    /**
     * Starts the mod and the server, loads the datapack and waits for its compilation.
     */
    public static Server start(Path datapack) throws Exception {
        try(InputStreamReader modJson = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            // Fabric Loader also accepts an entrypoint written as an object with an adapter and a
            // value, and it runs the server entrypoints after the main ones. This stub reads only
            // plain class-name strings under "main"; an object entry makes getAsString throw
            // UnsupportedOperationException.
            for(JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main"))
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }

        Server server = new Server();
        server.initServer();
        class_3218 level = server.method_30002();
        for(String name : List.of("Alex", "Steve")) {
            class_3222 player = new class_3222(level, name);
            server.method_3760().placeNewPlayer(player);
        }
        server.method_3845().addPlayerToTeam("Steve", server.method_3845().addPlayerTeam("blue"));
        class_1309 zombie = new class_1309(class_1299.ZOMBIE, level);
        zombie.setPos(3, 0, 3);
        level.addFreshEntity(zombie);
        class_1309 pig = new class_1309(class_1299.PIG, level);
        pig.setPos(-5, 0, 8);
        level.addFreshEntity(pig);
        zombie.startRiding(pig);

        server.reload(datapack);
        awaitCompilation();
        return server;
    }

    /**
     * Compilation runs on the "Function Compiler" thread; the console waits for it, and for what
     * it runs when done, so that what it prints follows from each line.
     */
    public static void awaitCompilation() throws InterruptedException {
        for(Thread thread : Thread.getAllStackTraces().keySet())
            if(thread.getName().equals("Function Compiler")) thread.join();
    }

    /**
     * The level's and each player's state as last printed; a state is printed when it changes.
     */
    private static final Map<String, String> shownStates = new HashMap<>();

    private static void printChanged(String subject, String state) {
        if(!state.equals(shownStates.put(subject, state))) System.out.println("  " + subject + ": " + state);
    }

    private static void printState(Server server, List<class_2561> feedback) {
        synchronized(feedback) {
            feedback.forEach(message -> System.out.println("  " + message.getString()));
            feedback.clear();
        }
        for(class_3222 player : server.method_3760().method_14571()) {
            List<class_2596> packets = player.field_13987.getSentPackets();
            for(class_2596 packet : packets) {
                String shown = switch(packet) {
                    case SystemChatPacket chat -> (chat.overlay() ? "action bar: " : "chat: ") + chat.content().getString();
                    case class_5894 actionBar -> "action bar: " + actionBar.text().getString();
                    case class_5904 title -> "title: " + title.text().getString();
                    case class_5903 subtitle -> "subtitle: " + subtitle.text().getString();
                    case class_5888 clear -> clear.resetTimes() ? "titles reset" : "titles cleared";
                    case class_5905 times -> "title times: " + times.fadeIn() + " " + times.stay() + " " + times.fadeOut();
                    default -> packet.toString();
                };
                System.out.println("  " + player.method_5820() + " was sent " + shown);
            }
            packets.clear();
        }
        class_3218 level = server.method_30002();
        printChanged("level", (level.isThundering() ? "thunder" : level.isRaining() ? "rain" : "clear") + " for " + (level.isRaining() ? level.getWeatherTime() : level.getClearWeatherTime()) + " ticks, difficulty " + server.getDifficulty());
        for(class_3222 player : server.method_3760().method_14571()) {
            StringBuilder state = new StringBuilder(player.field_13974.method_14257() + ", level " + player.field_7520 + " + " + player.getExperiencePoints() + " points");
            for(class_1293 effect : player.getActiveEffects())
                state.append(", ").append(class_7923.field_41174.getKey(effect.effect().comp_349()).method_12832()).append(" amplifier ").append(effect.amplifier()).append(" for ").append(effect.duration() < 0 ? "ever" : effect.duration() + " ticks");
            for(class_1320 attribute : class_7923.field_41190) {
                class_2960 id = class_7923.field_41190.getKey(attribute);
                double base = player.method_6127().method_45329(class_7923.field_41190.method_10223(id).orElseThrow()).getBaseValue();
                if(base != attribute.method_6169()) state.append(", ").append(id.method_12832()).append(" ").append(base);
            }
            for(class_8779 advancement : server.method_3851().method_12893()) {
                List<String> done = advancement.comp_1920().comp_1915().keySet().stream().filter(criterion -> player.method_14236().method_12882(advancement).method_737(criterion).method_784()).toList();
                if(!done.isEmpty()) state.append(", ").append(advancement.comp_1919()).append(" ").append(done);
            }
            printChanged(player.method_5820(), state.toString());
        }
        for(class_2960 id : server.method_22827().keys()) printChanged("storage " + id, server.method_22827().method_22546(id).toString());
        server.method_3845().field_1431.forEach((holder, scores) -> {
            for(class_266 objective : server.method_3845().getObjectives()) {
                class_9011 score = scores.method_55389(objective);
                if(score != null) System.out.println("  score " + holder + " " + objective.getName() + " = " + score.value());
            }
        });
    }

    /**
     * The dedicated server; reporting the game version at start is what DedicatedServerMixin adds,
     * registering /mcfc with the command tree what CommandsMixin adds.
     */
    public static final class Server extends class_3176 {

        private final Functions functions = new Functions(this);
        private Path datapack;

        public Server() {
            McfcCommand.register(getCommands().field_9832);
            registerFunctionCommand(this);
            registerReloadCommand(this);
        }

        @Override
        public boolean initServer() {
            FunctionCompilerReporter.setMinecraftVersion(class_3797.field_25319.method_48019(), getServerModName());
            return super.initServer();
        }

        /**
         * One console line: the command, then any compilation it started, then a server tick (a
         * real server ticks on while it compiles, so what the compilation queued for the next tick
         * is done before the next line).
         */
        public void runConsoleLine(class_2168 console, String line) throws InterruptedException {
            getCommands().performPrefixedCommand(console, line);
            awaitCompilation();
            method_3740().tick();
        }

        @Override
        public class_2991 method_3740() {
            return functions;
        }

        /**
         * Reads the datapack's data/&lt;ns&gt;/function/**.mcfunction files and
         * data/&lt;ns&gt;/tags/function/*.json tags into a new function library, as a reload does,
         * its data/&lt;ns&gt;/advancement/**.json advancements (parent and criteria), and its
         * data/&lt;ns&gt;/predicate/**.json predicates into the reloadable registries (a file the
         * stand-in can't read is logged and skipped).
         */
        public void reload(Path datapack) throws IOException {
            this.datapack = datapack;
            Map<class_2960, class_3298> files = new HashMap<>();
            Map<class_2960, List<class_2960>> tags = new HashMap<>();
            try(Stream<Path> paths = Files.walk(datapack.resolve("data"))) {
                for(Path path : paths.filter(Files::isRegularFile).toList()) {
                    Path relative = datapack.resolve("data").relativize(path);
                    String namespace = relative.getName(0).toString();
                    String rest = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                    // The game lists only .mcfunction files under function/, but here every
                    // regular file there is kept. Each one is keyed by its path below the
                    // namespace, with the function/ prefix and the extension left in.
                    if(rest.startsWith("function/")) {
                        files.put(class_2960.method_60655(namespace, rest), () -> Files.newBufferedReader(path));
                    } else if(rest.startsWith("tags/function/") && rest.endsWith(".json")) {
                        List<class_2960> members = new ArrayList<>();
                        try(BufferedReader reader = Files.newBufferedReader(path)) {
                            for(JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values"))
                                members.add(class_2960.method_60654(value.getAsString()));
                        }
                        // Tag values are read only as strings. A {"id": …, "required": …} entry,
                        // which the game accepts, makes getAsString throw here, and the tag's
                        // "replace" flag is never read.
                        tags.put(class_2960.method_60655(namespace, rest.substring("tags/function/".length(), rest.length() - ".json".length())), members);
                    } else if(rest.startsWith("advancement/") && rest.endsWith(".json")) {
                        try(BufferedReader reader = Files.newBufferedReader(path)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            Map<String, class_2960> criteria = new LinkedHashMap<>();
                            // Only the parent and each criterion's trigger id are read. The game
                            // also reads display, rewards, requirements and the conditions of each
                            // trigger, none of which an advancement gets here.
                            json.getAsJsonObject("criteria").entrySet().forEach(criterion -> criteria.put(criterion.getKey(), class_2960.method_60654(criterion.getValue().getAsJsonObject().get("trigger").getAsString())));
                            Optional<class_2960> parent = json.has("parent") ? Optional.of(class_2960.method_60654(json.get("parent").getAsString())) : Optional.empty();
                            method_3851().add(new class_8779(class_2960.method_60655(namespace, rest.substring("advancement/".length(), rest.length() - ".json".length())), new class_161(parent, criteria)));
                        }
                    } else if(rest.startsWith("predicate/") && rest.endsWith(".json")) {
                        class_2960 id = class_2960.method_60655(namespace, rest.substring("predicate/".length(), rest.length() - ".json".length()));
                        try(BufferedReader reader = Files.newBufferedReader(path)) {
                            class_5341 predicate = PredicateFiles.read(JsonParser.parseReader(reader));
                            method_58576().register(class_7924.field_50081, id, predicate);
                        } catch(RuntimeException e) {
                            LOGGER.error("Couldn't parse predicate {}: {}", id, e.getMessage());
                        }
                    }
                }
            }
            Library library = new Library(getCommands());
            library.load(files, tags);
            functions.postReload(library);
        }

        /**
         * The vanilla "reload" command: reads the same datapack folder again and reloads as at start.
         */
        private static void registerReloadCommand(Server server) {
            server.getCommands().field_9832.register(class_2170.method_9247("reload").requires(source -> source.method_9259(2)).executes(context -> {
                context.getSource().method_9226(() -> class_2561.method_43470("Reloading!"), true);
                try {
                    // The game's reload runs asynchronously over the selected packs and sends a
                    // failure message when it fails. Here the same folder is read again
                    // synchronously inside the command, and an IOException escapes as
                    // UncheckedIOException.
                    server.reload(server.datapack);
                } catch(IOException e) {
                    throw new UncheckedIOException(e);
                }
                return 0;
            }));
        }

        /**
         * Replaces the vanilla "function" command's action with what CallFunctionMixin makes of a
         * call: a compiled function runs in place of the vanilla one and reports its result.
         */
        private static void registerFunctionCommand(Server server) {
            // The game's function command also has a "with" branch that takes macro arguments from
            // a compound, block, entity or storage. Only the bare name form is registered here, so
            // a call that passes arguments fails to parse.
            server.getCommands().field_9832.register(class_2170.method_9247("function").then(class_2170.method_9244("name", class_2284.method_9760()).suggests(class_3062.field_13662).executes(context -> {
                Collection<class_2158<class_2168>> functions = class_2284.method_9769(context, "name");
                class_2168 source = context.getSource();
                FunctionClassLoader loader = FunctionCompilerMain.functionClassLoader;
                for(class_2158<class_2168> function : functions) {
                    if(loader != null && loader.isUseReady() && loader.hasFunctionLoaded(function.comp_1994())) {
                        long result = loader.runFunction(function.comp_1994(), source, null);
                        if((result >> 32) == 0) source.callback().onSuccess((int) result);
                        else if((result >> 32) == 1) source.callback().onFailure();
                    } else {
                        server.method_3740().method_12904(function, source);
                    }
                }
                source.method_9226(() -> class_2561.method_43470(functions.size() == 1 ? "Running function " + functions.iterator().next().comp_1994() : "Running " + functions.size() + " functions"), true);
                return functions.size();
            })));
        }

    }

    /**
     * The function library; keeping each function's lines before they are parsed is what
     * ServerFunctionLibraryMixin adds.
     */
    public static final class Library extends class_5349 implements FunctionCompilerClassLoader.SourceFileProvider {

        private final Map<DataLocation, List<String>> sources = new HashMap<>();

        Library(class_2170 commands) {
            super(2, commands.field_9832);
        }

        @Override
        public class_2158<class_2168> method_29451(Map.Entry<class_2960, class_3298> entry, class_2960 id, class_2168 source) {
            try(BufferedReader reader = entry.getValue().openAsReader()) {
                sources.put(new DataLocation(id.method_12836(), id.method_12832()), reader.lines().toList());
            } catch(IOException e) {
                throw new RuntimeException(e);
            }
            return super.method_29451(entry, id, source);
        }

        @Override
        public Map<DataLocation, List<String>> mcfc$getSourceFiles() {
            return new HashMap<>(sources);
        }

    }

    /**
     * The function manager with what ServerFunctionManagerMixin adds: a compile after each reload,
     * compiled functions run in place of vanilla ones, and the profiler's tick and tag sections.
     */
    public static final class Functions extends class_2991 implements FunctionCompilationStarter {

        private FunctionClassLoader classLoader;

        Functions(MinecraftServer server) {
            super(server, new Library(server.getCommands()));
        }

        @Override
        public void tick() {
            if(Profiler.isProfilerEnabled()) Profiler.checkResetStatus();
            super.tick();
            if(Profiler.isProfilerEnabled()) Profiler.collectEvents();
        }

        @Override
        public void executeTagFunctions(Collection<class_2158<class_2168>> functions, class_2960 tag) {
            if(Profiler.isProfilerEnabled() && !functions.isEmpty()) Profiler.enterVanilla("#" + tag);
            super.executeTagFunctions(functions, tag);
            if(Profiler.isProfilerEnabled() && !functions.isEmpty()) Profiler.exit();
        }

        @Override
        public void method_12904(class_2158<class_2168> function, class_2168 source) {
            if(classLoader != null && classLoader.isUseReady() && classLoader.hasFunctionLoaded(function.comp_1994())) {
                classLoader.runFunction(function.comp_1994(), source, null);
                return;
            }
            super.method_12904(function, source);
        }

        @Override
        public void postReload(class_5349 library) {
            super.postReload(library);
            boolean autoEnable = FunctionCompilerMain.functionClassLoader == null || FunctionCompilerMain.functionClassLoader.getState() != FunctionCompilerClassLoader.State.READY_OFF;
            mcfc$loadFunctions(autoEnable, () -> {});
        }

        @Override
        public void mcfc$loadFunctions(boolean autoEnable, Runnable onComplete) {
            classLoader = new FunctionClassLoader(Main.class.getClassLoader(), field_13419, (FunctionCompilerClassLoader.SourceFileProvider) field_25333);
            classLoader.loadFunctions(this, autoEnable, onComplete);
            FunctionCompilerMain.functionClassLoader = classLoader;
        }

    }

}
