/*
 * Copies data from the running server's registries, function manager and advancement list into the
 * static DataRegistries tables. Each table is handled in turn with the same pattern: reset, one
 * set per entry, then freeze. Namespace and path pairs taken from game ids become DataLocation
 * values throughout. Every table is rebuilt from scratch, so the method has to run again to pick
 * up later changes.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.EntityData;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCriterionData;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1329;
import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_274;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.class_3445;
import net.minecraft.class_3448;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

@SuppressWarnings("DuplicatedCode")
public final class RegistryMapping {

    /**
     * The private constructor leaves only the static methods to be used.
     */
    private RegistryMapping() {
    }

    /**
     * Tables are filled in a fixed order. addStatCriteria writes into SCOREBOARD_CRITERIA, so it
     * must run between that table's reset and freeze, as it does here.
     */
    public static void updateRegistryMaps(MinecraftServer server, class_2991 serverFunctionManager) throws IllegalAccessException {
        DataRegistries.ATTRIBUTE.reset();
        class_7923.field_41190.method_29722().forEach(entry -> {
            DataLocation location = new DataLocation(entry.getKey().method_29177().method_12836(), entry.getKey().method_29177().method_12832());
            // Attributes that are class_1329 instances carry their own bounds from method_35061
            // and method_35062. Any other attribute gets -Double.MAX_VALUE to Double.MAX_VALUE,
            // the widest finite range; Double.MIN_VALUE would not work here because it is
            // positive.
            if(entry.getValue() instanceof class_1329 ranged) {
                DataRegistries.ATTRIBUTE.set(location, new AttributeData(location, entry.getValue().method_6169(), ranged.method_35061(), ranged.method_35062()));
            } else {
                DataRegistries.ATTRIBUTE.set(location, new AttributeData(location, entry.getValue().method_6169(), -Double.MAX_VALUE, Double.MAX_VALUE));
            }
        });
        DataRegistries.ATTRIBUTE.freeze();

        DataRegistries.SCOREBOARD_CRITERIA.reset();
        class_274.method_37271().forEach(criterion -> {
            // The Optional from method_1224 is unwrapped with get, which throws
            // NoSuchElementException if a listed name has no criterion.
            DataRegistries.SCOREBOARD_CRITERIA.set(criterion, new ScoreboardCriterionData(criterion, class_274.method_1224(criterion).get().method_1226()));
        });
        // Stat-derived criteria are added after the named ones, each with false as its flag.
        class_7923.field_41193.forEach(RegistryMapping::addStatCriteria);
        DataRegistries.SCOREBOARD_CRITERIA.freeze();

        DataRegistries.MOB_EFFECT.reset();
        class_7923.field_41174.method_29722().forEach(entry -> {
            // Two equal DataLocation objects are built, one used as the key and one stored inside
            // the data.
            DataRegistries.MOB_EFFECT.set(new DataLocation(entry.getKey().method_29177().method_12836(), entry.getKey().method_29177().method_12832()), new MobEffectData(new DataLocation(entry.getKey().method_29177().method_12836(), entry.getKey().method_29177().method_12832()), entry.getValue().method_5561()));
        });
        DataRegistries.MOB_EFFECT.freeze();

        DataRegistries.ENTITY_TYPE.reset();
        class_7923.field_41177.method_29722().forEach(entry -> {
            DataLocation location = new DataLocation(entry.getKey().method_29177().method_12836(), entry.getKey().method_29177().method_12832());
            DataRegistries.ENTITY_TYPE.set(location, new EntityData(location, entry.getValue().method_5896()));
        });
        DataRegistries.ENTITY_TYPE.freeze();

        DataRegistries.FUNCTION_TAGS.reset();
        // Each tag's functions are mapped to ids and stored as an unmodifiable copy. The ArrayList
        // is presized to the tag's function count.
        for(class_2960 tagName : serverFunctionManager.method_29464()) {
            List<class_2158<class_2168>> functions = serverFunctionManager.method_29462(tagName);
            ArrayList<DataLocation> mappedFunctions = new ArrayList<>(functions.size());
            for(class_2158<class_2168> function : functions) {
                mappedFunctions.add(new DataLocation(function.comp_1994().method_12836(), function.comp_1994().method_12832()));
            }
            DataRegistries.FUNCTION_TAGS.set(new DataLocation(tagName.method_12836(), tagName.method_12832()), List.copyOf(mappedFunctions));
        }
        DataRegistries.FUNCTION_TAGS.freeze();

        DataRegistries.ENTITY_TAGS.reset();
        class_7923.field_41177.method_40272().forEach(holdersNamed -> {
            DataLocation location = new DataLocation(holdersNamed.method_40251().comp_327().method_12836(), holdersNamed.method_40251().comp_327().method_12832());
            final ArrayList<DataLocation> mapped = new ArrayList<>();
            // Members are stored by entity type id from class_1299.method_5890, and an empty tag
            // yields an empty list.
            for(var item : holdersNamed) {
                var entityTypeId = class_1299.method_5890(item.comp_349());
                mapped.add(new DataLocation(entityTypeId.method_12836(), entityTypeId.method_12832()));
            }
            DataRegistries.ENTITY_TAGS.set(location, List.copyOf(mapped));
        });
        DataRegistries.ENTITY_TAGS.freeze();

        DataRegistries.ADVANCEMENT.reset();
        server.method_3851().method_12893().forEach((data) -> {
            DataLocation location = new DataLocation(data.comp_1919().method_12836(), data.comp_1919().method_12832());
            List<String> criteria = List.copyOf(data.comp_1920().comp_1915().keySet());
            // A missing parent becomes null rather than an Optional. The criteria are the key set
            // of the advancement's criteria map, copied into an unmodifiable list.
            DataRegistries.ADVANCEMENT.set(location, new AdvancementData(location, data.comp_1920().comp_1912().map(resourceLocation -> new DataLocation(resourceLocation.method_12836(), resourceLocation.method_12832())).orElse(null), criteria));
        });
        DataRegistries.ADVANCEMENT.freeze();

        DataRegistries.PREDICATE.reset();
        server.method_58576().method_58290(class_7924.field_50081).forEach((predicate) -> {
            DataLocation location = new DataLocation(predicate.method_12836(),predicate.method_12832());
            // Predicates store nothing but their location.
            DataRegistries.PREDICATE.set(location, new PredicateData(location));
        });
        DataRegistries.PREDICATE.freeze();
    }

    /**
     * The type parameter ties each group to its own values so that method_14950 receives a
     * matching pair when it builds the criterion name.
     */
    private static <T> void addStatCriteria(class_3448<T> group) {
        group.method_14959().forEach(value -> {
            String criterionName = class_3445.method_14950(group, value);
            DataRegistries.SCOREBOARD_CRITERIA.set(criterionName, new ScoreboardCriterionData(criterionName, false));
        });
    }

}
