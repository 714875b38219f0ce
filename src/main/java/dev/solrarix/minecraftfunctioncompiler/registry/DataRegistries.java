/*
 * Keeps one shared DataRegistry per kind of game data as static constants, so the parser, the
 * compiler and tests all reach the same tables. Each is emptied with reset, filled with set and
 * then frozen, after which set throws and only lookups answer. The name given to each appears in
 * the messages thrown for a set after freezing or for a missing key.
 */
package dev.solrarix.minecraftfunctioncompiler.registry;

import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.AttributeData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.EntityData;
import dev.solrarix.minecraftfunctioncompiler.data.MobEffectData;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCriterionData;

import java.util.List;

/**
 * The game data the parser and the compiler consult, filled from the server before each compilation.
 */
public final class DataRegistries {

    /**
     * The private constructor stops instances; the class only carries the constants.
     */
    private DataRegistries() {
    }

    public static final DataRegistry<DataLocation, AttributeData> ATTRIBUTE = new DataRegistry<>("attribute");
    /**
     * Criteria are looked up by a plain string rather than a DataLocation.
     */
    public static final DataRegistry<String, ScoreboardCriterionData> SCOREBOARD_CRITERIA = new DataRegistry<>("scoreboard_criteria");
    public static final DataRegistry<DataLocation, MobEffectData> MOB_EFFECT = new DataRegistry<>("mob_effect");
    public static final DataRegistry<DataLocation, EntityData> ENTITY_TYPE = new DataRegistry<>("entity_type");
    /**
     * The tag tables map a tag's location to the list of locations it holds, not to a single
     * record.
     */
    public static final DataRegistry<DataLocation, List<DataLocation>> FUNCTION_TAGS = new DataRegistry<>("function_tags");
    public static final DataRegistry<DataLocation, List<DataLocation>> ENTITY_TAGS = new DataRegistry<>("entity_tags");
    public static final DataRegistry<DataLocation, AdvancementData> ADVANCEMENT = new DataRegistry<>("advancement");
    public static final DataRegistry<DataLocation, PredicateData> PREDICATE = new DataRegistry<>("predicate");

}
