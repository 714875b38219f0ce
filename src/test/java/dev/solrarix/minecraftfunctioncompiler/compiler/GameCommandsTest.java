/*
 * Runs datapack functions through HostRun and then checks the players, mobs, level, server and
 * command storage through the game's own classes. Each test builds its datapack from path/text
 * pairs, joined with concat when it shares ADVANCEMENTS. The static helpers turn game state into
 * plain values for comparison: mob finds a non-player living entity by type, effects and
 * advancements render active effects and done criteria as sorted strings, and attribute reads a
 * base value. The last test reads the diagnostics of FunctionCompilerMain.functionClassLoader
 * instead of game state.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.HostRun;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticKind;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.SystemChatPacket;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5888;
import net.minecraft.class_5894;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.class_8779;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The families that change players, the level, the server and the command storage, or send
 * players text: compiled from a datapack and run through the example host's joins.
 */
class GameCommandsTest {

    /**
     * Path/text pairs: root has one tick criterion, joined, and first is its child with two
     * impossible criteria, step and finish, which only the advancement command can complete.
     */
    private static final String[] ADVANCEMENTS = {
            "game/advancement/root.json", "{\"criteria\": {\"joined\": {\"trigger\": \"minecraft:tick\"}}}",
            "game/advancement/first.json", "{\"parent\": \"game:root\", \"criteria\": {\"step\": {\"trigger\": \"minecraft:impossible\"}, \"finish\": {\"trigger\": \"minecraft:impossible\"}}}"};

    @Test
    void playerCommandsFromTheConsoleAndAsAPlayer(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir, concat(ADVANCEMENTS,
                "game/function/all.mcfunction", """
                        gamemode creative @a
                        gamemode adventure Alex
                        effect give @a speed 30 1
                        effect give Alex instant_health
                        effect give @e[type=zombie] glowing infinite 2 true
                        effect clear Steve speed
                        experience add @a 5 levels
                        xp add Alex 30
                        xp set Steve 7 points
                        xp set Steve 100 points
                        attribute Alex max_health base set 40
                        attribute @e[type=zombie,limit=1] movement_speed base set 0.5
                        advancement grant @a only game:root
                        advancement grant Alex only game:first step
                        advancement revoke Steve only game:root
                        """,
                "game/function/self.mcfunction", """
                        gamemode spectator
                        effect clear
                        effect give @s strength 10
                        xp set @s 2 levels
                        attribute @s scale base set 2
                        advancement grant @s only game:first
                        """,
                "game/function/as_alex.mcfunction", "execute as Alex run function game:self\n"));
        class_3222 alex = host.player("Alex"), steve = host.player("Steve");

        host.run("function game:all");
        assertEquals(class_1934.field_9216, alex.field_13974.method_14257());
        assertEquals(class_1934.field_9220, steve.field_13974.method_14257());
        // speed 30 1 becomes 600 ticks at amplifier 1, and instant_health given with no duration
        // shows 1 tick. effect clear Steve speed removes his only effect. The zombie's infinite
        // glowing reads -1, and its hidden particles make it not visible.
        assertEquals(Map.of("speed", "600 1 true", "instant_health", "1 0 true"), effects(alex));
        assertEquals(Map.of(), effects(steve));
        assertEquals(Map.of("glowing", "-1 2 false"), effects(mob(host, "zombie")));
        // Both players start from 5 levels. Alex's 30 points pass the 17 that level 5 needs,
        // leaving level 6 with 13 points. Steve's set to 7 points holds, but 100 exceeds his
        // level's bar and leaves 7.
        assertEquals("6 13", alex.field_7520 + " " + alex.getExperiencePoints());
        assertEquals("5 7", steve.field_7520 + " " + steve.getExperiencePoints());
        assertEquals(40.0, attribute(alex, "max_health"));
        assertEquals(0.5, attribute(mob(host, "zombie"), "movement_speed"));
        // Both players were granted root, and Alex also got first's step criterion; revoking root
        // from Steve leaves him with none.
        assertEquals(List.of("game:first step", "game:root joined"), advancements(host, alex));
        assertEquals(List.of(), advancements(host, steve));

        // The console has no entity: the source's own entity is nobody.
        host.run("function game:self");
        // Without a target these lines act on the source's entity, so from the console nothing
        // changes: Alex keeps the mode from game:all and level 6.
        assertEquals(class_1934.field_9216, alex.field_13974.method_14257());
        assertEquals(6, alex.field_7520);

        host.run("function game:as_alex");
        // Run as Alex, the same lines reach Alex only. strength 10 is 200 ticks after effect clear
        // removed the earlier effects, and xp set 2 levels replaces level 6. Granting game:first
        // with no criterion adds finish, while Steve keeps creative and level 5.
        assertEquals(class_1934.field_9219, alex.field_13974.method_14257());
        assertEquals(Map.of("strength", "200 0 true"), effects(alex));
        assertEquals(2, alex.field_7520);
        assertEquals(2.0, attribute(alex, "scale"));
        assertEquals(List.of("game:first finish", "game:first step", "game:root joined"), advancements(host, alex));
        assertEquals(class_1934.field_9220, steve.field_13974.method_14257());
        assertEquals(5, steve.field_7520);
    }

    @Test
    void aFunctionTheServerRunsChangesTheLevelAndGivesThePlayersEffects(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir,
                "minecraft/tags/function/load.json", "{\"values\": [\"game:load\"]}",
                "game/function/load.mcfunction", "difficulty hard\nweather thunder\neffect give @a glowing 5\n",
                "game/function/clear.mcfunction", "weather clear 5s\ndifficulty peaceful\n");
        class_3218 level = host.server.method_30002();

        // The first tick after the reload runs the load tag with the server's own source.
        host.server.method_3740().tick();
        // The load tag lists game:load, so that one tick applies hard difficulty, thunder with
        // rain, and glowing 5 as 100 ticks at amplifier 0 on Steve.
        assertEquals(class_1267.field_5807, host.server.getDifficulty());
        assertTrue(level.isThundering() && level.isRaining());
        assertTrue(level.getWeatherTime() >= 3600 && level.getWeatherTime() <= 15600, "thunder lasts a thunder duration");
        assertEquals(Map.of("glowing", "100 0 true"), effects(host.player("Steve")));
        host.run("function game:clear");
        assertEquals(class_1267.field_5801, host.server.getDifficulty());
        assertFalse(level.isRaining() || level.isThundering());
        // weather clear 5s sets the clear time to 100 ticks and ends rain and thunder.
        assertEquals(100, level.getClearWeatherTime());
    }

    @Test
    void tellrawAndTitleReachThePlayers(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir, "game/function/text.mcfunction", """
                tellraw @a {"text":"Hello","color":"gold"}
                title Alex times 1s 40 10
                title @a title "Round 1"
                title Steve subtitle "Fight"
                title Alex actionbar {"selector":"@a"}
                title Steve clear
                title Alex reset
                """);
        host.run("function game:text");
        SystemChatPacket hello = new SystemChatPacket(class_2561.method_43470("Hello").method_27692(class_124.field_1065), false);
        class_5904 round = new class_5904(class_2561.method_43470("Round 1"));
        // Steve gets tellraw's gold text, the title, his subtitle and the packet for title clear
        // (false), in that order; the times and actionbar lines target Alex only.
        assertEquals(List.of(hello, round, new class_5903(class_2561.method_43470("Fight")), new class_5888(false)), host.player("Steve").field_13987.getSentPackets());
        List<class_2596> alex = host.player("Alex").field_13987.getSentPackets();
        // title times 1s 40 10 sends 20 40 10, since 1s is 20 ticks and plain numbers are already
        // ticks.
        assertEquals(List.of(hello, new class_5905(20, 40, 10), round), alex.subList(0, 3));
        // The actionbar text resolves its selector when sent, listing both players.
        assertEquals("Alex, Steve", ((class_5894) alex.get(3)).text().getString());
        // title reset sends the same packet type as clear but with true; the size of 5 shows that
        // nothing else reached Alex.
        assertEquals(new class_5888(true), alex.get(4));
        assertEquals(5, alex.size());
    }

    @Test
    void dataModifyStorageSetsTheStoredCompound(@TempDir Path dir) throws Exception {
        HostRun host = HostRun.start(dir, "game/function/store.mcfunction", """
                data modify storage game:state round set value 3
                data modify storage game:state info set value {name:"Alex",tags:[1,2,3]}
                data modify storage game:state info.level.max set value 2b
                data modify storage game:state info.tags[-1] set value 30
                data modify storage game:state info.tags[-4] set value 0
                data modify storage game:state info.tags[3] set value 0
                data modify storage game:state round.x set value 0
                data modify storage state done set value 1b
                """);
        host.run("function game:store");
        // Trace: info.level.max creates level inside info, and tags[-1] replaces the last of
        // three. tags[-4] and tags[3] lie outside the three elements and round.x cannot index an
        // int, so those lines change nothing.
        assertEquals("{round:3,info:{name:\"Alex\",tags:[1,2,30],level:{max:2b}}}", host.server.method_22827().method_22546(class_2960.method_60654("game:state")).toString());
        // A path that finds nothing fails that line only; the function goes on.
        assertEquals("{done:1b}", host.server.method_22827().method_22546(class_2960.method_60654("minecraft:state")).toString());
        // The id state, written without a namespace, lands in minecraft:state as read above; no
        // line of game:store produced a diagnostic.
        assertEquals(List.of(), FunctionCompilerMain.functionClassLoader.getDiagnostics());
    }

    @Test
    void linesTheCompilerRefusesLeaveTheirFunctionToTheServer(@TempDir Path dir) throws Exception {
        HostRun.start(dir, concat(ADVANCEMENTS,
                "game/function/players_only.mcfunction", "gamemode creative @e\n",
                "game/function/entity_data.mcfunction", "data modify entity @s Health set value 1f\n",
                "game/function/macro_text.mcfunction", "$tellraw @a \"$(text)\"\n",
                "game/function/unknown_advancement.mcfunction", "advancement grant @a only game:none\nadvancement grant @a only game:root none\n"));
        Map<String, DiagnosticKind> kinds = new TreeMap<>();
        for(Diagnostic diagnostic : FunctionCompilerMain.functionClassLoader.getDiagnostics()) kinds.put(diagnostic.source().toString(), diagnostic.kind());
        // One entry per function source, sorted by name: gamemode on @e and the macro tellraw are
        // parse errors, the entity data line is a compile error, and the unknown advancement lines
        // produce none.
        assertEquals(Map.of("game:entity_data", DiagnosticKind.COMPILE_ERROR, "game:macro_text", DiagnosticKind.PARSE_ERROR, "game:players_only", DiagnosticKind.PARSE_ERROR), kinds);
        // unknown_advancement still loads even though its advancement ids do not exist.
        assertTrue(FunctionCompilerMain.functionClassLoader.hasFunctionLoaded(class_2960.method_60654("game:unknown_advancement")));
    }

    private static String[] concat(String[] first, String... rest) {
        // Copies first and then rest into one array, so every path stays directly ahead of its
        // text.
        String[] all = new String[first.length + rest.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    private static class_1309 mob(HostRun host, String type) {
        // Players are skipped, and the first other living entity whose registry id path equals
        // type, such as zombie, is returned; no match throws AssertionError.
        for(var entity : host.server.method_30002().method_27909())
            if(!(entity instanceof class_3222) && entity instanceof class_1309 living && class_7923.field_41177.getKey(entity.method_5864()).method_12832().equals(type)) return living;
        throw new AssertionError("no " + type);
    }

    /**
     * effect id path → "duration amplifier visible".
     */
    private static Map<String, String> effects(class_1309 entity) {
        // A TreeMap keeps the keys sorted, so a failing comparison prints the effects in a stable
        // order.
        Map<String, String> effects = new TreeMap<>();
        for(class_1293 effect : entity.getActiveEffects())
            effects.put(class_7923.field_41174.getKey(effect.effect().comp_349()).method_12832(), effect.duration() + " " + effect.amplifier() + " " + effect.visible());
        return effects;
    }

    private static double attribute(class_1309 entity, String id) {
        // Looks up minecraft:id in the attribute registry, failing on an unknown id, and returns
        // the base value rather than the value after modifiers.
        return entity.method_6127().method_45329(class_7923.field_41190.method_10223(class_2960.method_60655("minecraft", id)).orElseThrow()).getBaseValue();
    }

    private static List<String> advancements(HostRun host, class_3222 player) {
        // Keeps every criterion of every loaded advancement that the player's progress marks as
        // done, formats it as "id criterion", and sorts the result so the order does not depend on
        // load order.
        return host.server.method_3851().method_12893().stream().flatMap((class_8779 advancement) -> advancement.comp_1920().comp_1915().keySet().stream()
                .filter(criterion -> player.method_14236().method_12882(advancement).method_737(criterion).method_784())
                .map(criterion -> advancement.comp_1919() + " " + criterion)).sorted().toList();
    }

}
