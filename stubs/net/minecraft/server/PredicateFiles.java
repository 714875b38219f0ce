// Stand-in for the game's reading of a datapack's predicate files into loot item conditions (host API, written from this project's callers): only the condition types below.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_181;
import net.minecraft.class_2960;
import net.minecraft.class_5341;

/**
 * Reads a predicate's JSON condition: minecraft:random_chance ("chance"), minecraft:entity_properties
 * on "this" (passes when the loot context has that entity; an optional "predicate": {"type": ...}
 * also checks its type) and minecraft:inverted ("term"). Another condition is refused.
 */
final class PredicateFiles {

    private PredicateFiles() {
    }

    static class_5341 read(JsonElement json) {
        JsonObject condition = json.getAsJsonObject();
        String type = class_2960.method_60654(condition.get("condition").getAsString()).toString();
        switch(type) {
            case "minecraft:random_chance" -> {
                float chance = condition.get("chance").getAsFloat();
                return context -> ThreadLocalRandom.current().nextFloat() < chance;
            }
            case "minecraft:entity_properties" -> {
                if(!condition.get("entity").getAsString().equals("this"))
                    throw new IllegalArgumentException("Unsupported entity target " + condition.get("entity"));
                JsonObject predicate = condition.getAsJsonObject("predicate");
                class_2960 entityType = predicate != null && predicate.has("type") ? class_2960.method_60654(predicate.get("type").getAsString()) : null;
                return context -> {
                    class_1297 entity = context.getParameter(class_181.field_1226);
                    return entity != null && (entityType == null || entityType.equals(class_1299.method_5890(entity.method_5864())));
                };
            }
            case "minecraft:inverted" -> {
                class_5341 term = read(condition.get("term"));
                return context -> !term.test(context);
            }
            default -> throw new IllegalArgumentException("Unsupported condition " + type);
        }
    }

}
