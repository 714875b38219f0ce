/*
 * Checks that RegistryMapping.updateRegistryMaps fills the DataRegistries tables from a freshly
 * initialised server object. Before the call, the test adds two advancements linked as parent and
 * child and registers a predicate that always returns true. It also loads two function files and
 * one function tag into a class_5349, which postReload hands to method_3740()'s result. The
 * assertions then read attribute, mob effect, entity type, entity tag, function tag, advancement,
 * scoreboard criteria and predicate entries, and several of those entries are not added by this
 * setup.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_161;
import net.minecraft.class_2960;
import net.minecraft.class_3176;
import net.minecraft.class_3298;
import net.minecraft.class_5349;
import net.minecraft.class_7924;
import net.minecraft.class_8779;

import org.junit.jupiter.api.Test;

class RegistryMappingTest {

    @Test
    void fillsEveryTableFromTheServer() throws Exception {
        class_3176 server = new class_3176();
        server.initServer();
        class_2960 root = class_2960.method_60654("test:root");
        class_2960 child = class_2960.method_60654("test:child");
        server.method_3851().add(new class_8779(root, new class_161(Optional.empty(), Map.of("start", class_2960.method_60654("tick")))));
        server.method_3851().add(new class_8779(child, new class_161(Optional.of(root), Map.of("won", class_2960.method_60654("impossible")))));
        server.method_58576().register(class_7924.field_50081, class_2960.method_60654("test:always"), context -> true);
        // Each call of this lambda opens a new reader over the same text, so one instance can back
        // both function files below.
        class_3298 file = () -> new BufferedReader(new StringReader("scoreboard objectives add a dummy"));
        class_5349 library = new class_5349(2, server.getCommands().field_9832);
        library.load(Map.of(class_2960.method_60654("test:function/a.mcfunction"), file, class_2960.method_60654("test:function/b.mcfunction"), file),
                Map.of(class_2960.method_60654("test:all"), List.of(class_2960.method_60654("test:b"), class_2960.method_60654("test:a"))));
        // The library goes to the same method_3740() object that is passed to updateRegistryMaps
        // next, which is how the function tag reaches the mapping.
        server.method_3740().postReload(library);

        RegistryMapping.updateRegistryMaps(server, server.method_3740());

        // Record equality compares all four values, so a change to any bound or to the default
        // breaks this check.
        assertEquals(new AttributeData(loc("minecraft:max_health"), 20.0, 1.0, 1024.0), DataRegistries.ATTRIBUTE.get(loc("minecraft:max_health")));
        assertTrue(DataRegistries.MOB_EFFECT.get(loc("minecraft:instant_health")).instant());
        assertFalse(DataRegistries.MOB_EFFECT.get(loc("minecraft:speed")).instant());
        assertFalse(DataRegistries.ENTITY_TYPE.get(loc("minecraft:player")).summonable());
        assertTrue(DataRegistries.ENTITY_TYPE.get(loc("minecraft:zombie")).summonable());
        // List equality is order-sensitive, so skeleton must come before zombie in the mapped tag.
        assertEquals(List.of(loc("minecraft:skeleton"), loc("minecraft:zombie")), DataRegistries.ENTITY_TAGS.get(loc("minecraft:undead")));
        assertEquals(List.of(loc("test:b"), loc("test:a")), DataRegistries.FUNCTION_TAGS.get(loc("test:all")));
        assertEquals(new AdvancementData(loc("test:child"), loc("test:root"), List.of("won")), DataRegistries.ADVANCEMENT.get(loc("test:child")));
        assertEquals(new AdvancementData(loc("test:root"), null, List.of("start")), DataRegistries.ADVANCEMENT.get(loc("test:root")));
        // Of the four criteria checked, only "health" is read-only; the dummy, custom-stat and
        // killed-stat criteria stay writable.
        assertTrue(DataRegistries.SCOREBOARD_CRITERIA.get("health").readOnly());
        assertFalse(DataRegistries.SCOREBOARD_CRITERIA.get("dummy").readOnly());
        assertFalse(DataRegistries.SCOREBOARD_CRITERIA.get("minecraft.custom:minecraft.jump").readOnly());
        assertFalse(DataRegistries.SCOREBOARD_CRITERIA.get("minecraft.killed:minecraft.zombie").readOnly());
        assertEquals(new PredicateData(loc("test:always")), DataRegistries.PREDICATE.get(loc("test:always")));
    }

    /**
     * Builds a DataLocation from a full "namespace:path" string to match the registry keys.
     */
    private static DataLocation loc(String id) {
        return new DataLocation(id);
    }

}
