// Stand-in for Minecraft 1.21.4's MinecraftServer (host API, written from this project's callers).
package net.minecraft.server;

import com.mojang.datafixers.DataFixer;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1267;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_2991;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3324;
import net.minecraft.class_3950;
import net.minecraft.class_4565;
import net.minecraft.class_5349;
import net.minecraft.class_5455;
import net.minecraft.class_6904;
import net.minecraft.class_7497;
import net.minecraft.class_9383;

/**
 * A server held in plain Java: its commands, functions, advancements, datapack registries,
 * players, scoreboard, command storage, difficulty and levels (the first one is the overworld).
 * Nothing here ticks by itself.
 */
public abstract class MinecraftServer {

    private final class_2170 commands = new class_2170(class_2170.class_5364.DEDICATED, null);
    private final class_2991 functionManager = new class_2991(this, new class_5349(2, commands.field_9832));
    private final class_2989 advancements = new class_2989();
    private final class_9383.class_9385 reloadableRegistries = new class_9383.class_9385();
    private final class_3324 playerList = new class_3324();
    private final class_2995 scoreboard = new class_2995();
    private final class_4565 commandStorage = new class_4565();
    private final class_5455.class_6890 registryAccess = new class_5455.class_6890() {
    };
    protected final List<class_3218> levels = new ArrayList<>();
    private class_1267 difficulty = class_1267.field_5802;

    /**
     * Every argument is ignored and nothing is set up, whereas the game's constructor stores them
     * and builds the server's state from them.
     */
    protected MinecraftServer(Thread serverThread, class_32.class_5143 storageSource, class_3283 packRepository, class_6904 worldStem, Proxy proxy, DataFixer fixerUpper, class_7497 services, class_3950 progressListenerFactory) {
    }

    public String getServerModName() {
        return "vanilla";
    }

    public class_2170 getCommands() {
        return commands;
    }

    public class_2991 method_3740() {
        return functionManager;
    }

    public class_2989 method_3851() {
        return advancements;
    }

    public class_9383.class_9385 method_58576() {
        return reloadableRegistries;
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public Iterable<class_3218> method_3738() {
        return levels;
    }

    public class_3218 method_30002() {
        return levels.isEmpty() ? null : levels.get(0);
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public class_4565 method_22827() {
        return commandStorage;
    }

    public class_5455.class_6890 method_30611() {
        return registryAccess;
    }

    public class_1267 getDifficulty() {
        return difficulty;
    }

    /**
     * forced is what the difficulty command passes; nothing locks the difficulty here.
     */
    public void method_3776(class_1267 difficulty, boolean forced) {
        // Unlike this plain assignment, the game turns any difficulty into hard on a hardcore
        // world and sends the new difficulty to the players.
        this.difficulty = difficulty;
    }

}
