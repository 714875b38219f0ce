/*
 * Compiles each test's function text into a datapack through HostRun.start, runs it with "function
 * demo:f", and checks the scores, tags and command results that the host records. start supplies
 * the same helper functions and predicate to every test, creates the objectives, and empties
 * host.results. As a result, only the runs made by the test itself are seen. assertScores reads
 * objective a only, so scores on other objectives are checked with host.score directly.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.HostRun;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1299;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Commands compiled and run through the example host's joins (players Alex and Steve at 0 0 0, a
 * zombie at 3 0 3 riding a pig at -5 0 8, Steve on team blue), each giving the result the command defines.
 */
class CommandFamiliesRunTest {

    // Map.of takes no null: this stands for "no score".
    private static final int NO_SCORE = Integer.MIN_VALUE;

    @TempDir
    Path dir;

    /**
     * Helpers beside demo:f: five returns 5, zero returns 0, none returns no value but adds 1 to
     * #none in a, read is a macro line that sets #from_storage from its n argument, and has_entity
     * passes only when the context has an entity. The trailing arguments are whole objective specs
     * such as "t trigger", each becoming an objectives add command.
     */
    private HostRun start(String function, String... objectives) throws Exception {
        HostRun host = HostRun.start(dir, "demo/function/f.mcfunction", function,
                "demo/function/five.mcfunction", "return 5\n",
                "demo/function/zero.mcfunction", "return 0\n",
                "demo/function/none.mcfunction", "scoreboard players add #none a 1\n",
                "demo/function/read.mcfunction", "$scoreboard players set #from_storage a $(n)\n",
                "demo/predicate/has_entity.json", "{\"condition\": \"minecraft:entity_properties\", \"entity\": \"this\"}");
        for(String objective : objectives) host.run("scoreboard objectives add " + objective);
        // The objective commands may record results too; clearing here leaves host.results with
        // only what the test's own runs produce, so scoreboardPlayers can expect exactly one
        // entry, "12".
        host.results.clear();
        return host;
    }

    /**
     * NO_SCORE in expected means the holder must have no score in a, which host.score reports as
     * null; the holder name doubles as the failure message.
     */
    private static void assertScores(HostRun host, Map<String, Integer> expected) {
        expected.forEach((holder, value) -> assertEquals(value == NO_SCORE ? null : value, host.score(holder, "a"), holder));
    }

    @Test
    void scoreboardPlayers() throws Exception {
        HostRun host = start("""
                scoreboard players set Alex a 10
                scoreboard players add Alex a 5
                scoreboard players remove Alex a 3
                scoreboard players set #x a -17
                scoreboard players set #y a 5
                scoreboard players set #z a 0
                scoreboard players operation #add a = #x a
                scoreboard players operation #add a += #y a
                scoreboard players operation #sub a = #x a
                scoreboard players operation #sub a -= #y a
                scoreboard players operation #mul a = #x a
                scoreboard players operation #mul a *= #y a
                scoreboard players operation #div a = #x a
                scoreboard players operation #div a /= #y a
                scoreboard players operation #mod a = #x a
                scoreboard players operation #mod a %= #y a
                scoreboard players operation #div0 a = #y a
                scoreboard players operation #div0 a /= #z a
                scoreboard players operation #min a = #y a
                scoreboard players operation #min a < #x a
                scoreboard players operation #max a = #x a
                scoreboard players operation #max a > #y a
                scoreboard players operation #x a >< #y a
                scoreboard players set Steve a 1
                scoreboard players set Steve b 2
                scoreboard players reset Steve a
                scoreboard players set #r a 1
                scoreboard players set #r b 1
                scoreboard players reset #r
                scoreboard players enable Alex t
                scoreboard players enable Alex b
                return run scoreboard players get Alex a
                """, "a dummy", "b dummy", "t trigger");
        host.run("function demo:f");
        assertEquals(List.of("12"), host.results);
        // Traced with #x = -17 and #y = 5: Alex gets 10 + 5 - 3 = 12. The /= and %= operations
        // floor, so -17 / 5 = -4 and -17 % 5 = 3 rather than Java's -3 and -2. Dividing by #z = 0
        // leaves #div0 at 5. The < operation keeps the smaller value (-17) and > keeps the larger
        // (5).
        assertScores(host, Map.of("Alex", 12, "#add", -12, "#sub", -22, "#mul", -85, "#div", -4, "#mod", 3, "#div0", 5, "#min", -17, "#max", 5));
        // The >< swap runs after every operation above, so #x and #y end exchanged. reset Steve a
        // removes only that objective's score, while reset #r with no objective removes both of
        // its scores.
        assertScores(host, Map.of("#x", 5, "#y", -17, "Steve", NO_SCORE, "#r", NO_SCORE));
        assertEquals(2, host.score("Steve", "b"));
        assertNull(host.score("#r", "b"));
        // enable on the trigger objective t gives Alex a score of 0; enable on the dummy objective
        // b leaves no score, as the next line checks.
        assertEquals(0, host.score("Alex", "t"));
        assertNull(host.score("Alex", "b"));
    }

    @Test
    void execute() throws Exception {
        HostRun host = start("""
                execute as @e[type=zombie] at @s run scoreboard players set @s a 1
                execute positioned 3 0 3 as @e[distance=..1] run scoreboard players add @s a 1
                execute positioned -6 0 8 if entity @e[type=pig,distance=..1] run scoreboard players set #centred a 1
                execute as @e[type=pig] at @s positioned ~ ~ ~2 if entity @e[type=pig,distance=..2.5] run scoreboard players set #relative a 1
                execute positioned 0.0 0.0 3.0 rotated -90 0 positioned ^ ^ ^3 if entity @e[type=zombie,distance=..0.01] run scoreboard players set #rotated a 1
                execute positioned 3.0 3.0 3.0 rotated as @e[type=zombie] rotated ~ ~90 positioned ^ ^ ^3 if entity @e[type=zombie,distance=..0.01] run scoreboard players set #down a 1
                execute positioned 0.7 0 0.7 align xz positioned ~0.5 ~ ~0.5 unless entity @e[type=player,distance=..0.5] run scoreboard players set #align a 1
                execute as Alex at @s anchored eyes positioned ^ ^ ^ if entity @s[distance=1.5..1.7] run scoreboard players set #eyes a 1
                execute if entity @e[x=0,y=0,z=0,dx=5,dy=1,dz=5,type=zombie,limit=1] run scoreboard players set #box a 1
                execute as @e[type=zombie] on vehicle run scoreboard players set #vehicle a 1
                execute as @a[team=blue] run scoreboard players add #blue a 1
                scoreboard players set Alex a 4
                scoreboard players set Steve a 3
                execute if score Alex a > Steve a unless score Alex a matches 5.. run scoreboard players set #score a 1
                execute if score Alex a = Steve a run scoreboard players set #equal a 1
                execute if function demo:five unless function demo:zero run scoreboard players set #function a 1
                execute if function demo:none run scoreboard players set #none_passed a 1
                execute if predicate demo:has_entity run scoreboard players set #predicate a 1
                execute as Alex if predicate demo:has_entity run scoreboard players set #predicate_as a 1
                execute store result score #result a run scoreboard players get Alex a
                execute store success score #success a run scoreboard players get Nobody a
                execute store result storage demo:s args.n int 2 run scoreboard players get Steve a
                execute store result score #from_storage a run function demo:read with storage demo:s args
                """, "a dummy");
        // The zombie is found by type among the level's entities before the run, so its own score
        // can be read afterwards.
        class_1297 zombie = null;
        for(class_1297 entity : host.server.method_30002().method_27909())
            if(entity.method_5864() == class_1299.ZOMBIE) zombie = entity;
        host.run("function demo:f");
        // The zombie gets 1 from the first line and 1 more from the distance ..1 check at 3 0 3,
        // where the players at 0 0 0 are about 4.24 away, giving 2.
        assertEquals(2, host.score(zombie.method_5820(), "a"));
        // Worked positions: #rotated faces yaw -90 from 0 0 3 and moves 3 forward to 3 0 3. #down
        // looks 90 down from 3 3 3 to 3 0 3. #align floors 0.7 0 0.7 to 0 0 0 and adds 0.5, about
        // 0.71 from the players, so unless passes. #score needs 4 > 3 and 4 outside 5..
        assertScores(host, Map.of("#relative", 1, "#rotated", 1, "#down", 1, "#align", 1, "#eyes", 1, "#box", 1, "#score", 1, "#function", 1, "#predicate_as", 1, "#vehicle", 1));
        // #equal fails since 4 is not 3. demo:none returns no value, so if function fails, yet
        // #none below is 1 because the function still ran. has_entity fails from the console,
        // which has no entity.
        assertScores(host, Map.of("#equal", NO_SCORE, "#none_passed", NO_SCORE, "#predicate", NO_SCORE));
        // #blue counts only Steve. #success is 0 because Nobody has no score. Steve's 3 is stored
        // times 2 as args.n, and read sets #from_storage to 6 itself, since the outer store gets
        // no value from a function that returns none.
        assertScores(host, Map.of("#blue", 1, "#centred", 1, "#none", 1, "#result", 4, "#success", 0, "#from_storage", 6));
    }

    @Test
    void tagKillAndReturn() throws Exception {
        HostRun host = start("""
                tag @e[type=zombie] add z
                tag @a add p
                tag Alex remove p
                execute as @e[tag=z] run scoreboard players add #z a 1
                execute as @e[tag=p] run scoreboard players add #p a 1
                execute as @e[tag=!p,type=player] run scoreboard players add #not_p a 1
                kill @e[type=pig]
                execute as @e[type=pig] run scoreboard players add #pigs a 1
                execute as @e[type=zombie] run scoreboard players add #zombies a 1
                return run scoreboard players get Nobody a
                scoreboard players set #after a 1
                """, "a dummy");
        host.run("function demo:f", "function demo:five");
        // The return of a failed command ends demo:f with the result "failed", so #after is never
        // set; demo:five then adds "5".
        assertEquals(List.of("failed", "5"), host.results);
        // Alex loses p, so Steve alone counts for #p and Alex alone for #not_p. After the kill, no
        // pig is left to add to #pigs, while the zombie is untouched.
        assertScores(host, Map.of("#z", 1, "#p", 1, "#not_p", 1, "#zombies", 1, "#pigs", NO_SCORE, "#after", NO_SCORE));
        assertTrue(host.player("Steve").method_5752().contains("p"));
    }

    @Test
    void executeStoreWritesOnlyWhenTheCommandReportsAResult() throws Exception {
        // Each store names a holder preset to 7 and a command that never reports a value: a failed
        // if, an as that selects no cow, or a function that returns nothing. Those holders keep 7,
        // though demo:none still runs and lifts #none to 8; a command that fails outright stores
        // success 0.
        HostRun host = start("""
                scoreboard players set #if a 7
                scoreboard players set #as a 7
                scoreboard players set #entity a 7
                scoreboard players set #none a 7
                execute store success score #if a if score Alex a matches 99 run scoreboard players get Alex a
                execute store success score #as a as @e[type=cow] run scoreboard players get Alex a
                execute store result score #entity a if entity @e[type=cow] run scoreboard players get Alex a
                execute store result score #none a run function demo:none
                execute store success score #failed a run scoreboard players get Nobody a
                """, "a dummy");
        host.run("function demo:f");
        assertScores(host, Map.of("#if", 7, "#as", 7, "#entity", 7, "#none", 8, "#failed", 0));
    }

    @Test
    void eachForkedContextRunsOnItsOwn() throws Exception {
        // Each player runs the forked operation separately: Alex divides 10 by 0 and keeps 10,
        // while Steve gets 10 / 2 = 5. Alex has no c score, so only Steve's condition holds and
        // #missing_score is still set.
        HostRun host = start("""
                scoreboard players set @a a 10
                scoreboard players set Alex b 0
                scoreboard players set Steve b 2
                execute as @a run scoreboard players operation @s a /= @s b
                scoreboard players set Steve c 1
                execute as @a if score @s c matches 1 run scoreboard players set #missing_score a 1
                """, "a dummy", "b dummy", "c dummy");
        host.run("function demo:f");
        assertScores(host, Map.of("Alex", 10, "Steve", 5, "#missing_score", 1));
    }

}
