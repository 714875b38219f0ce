// Stand-in for Minecraft 1.21.4's BuiltInRegistries (host API, written from this project's callers).
package net.minecraft;

import java.util.List;

/**
 * The game's fixed registries, holding a part of the vanilla entries: enough attributes,
 * effects, entity types (with two tags) and statistics for datapacks to name.
 */
public class class_7923 {

    public static final class_2378<class_1320> field_41190;
    public static final class_7922<class_1299<?>> field_41177;
    public static final class_2378<class_1291> field_41174;
    public static final class_2378<class_3448<?>> field_41193;

    static {
        class_2378.Mapped<class_1320> attributes = new class_2378.Mapped<>(key("attribute"), null);
        attributes.register(id("armor"), new class_1329(0.0, 0.0, 30.0));
        attributes.register(id("attack_damage"), new class_1329(2.0, 0.0, 2048.0));
        attributes.register(id("gravity"), new class_1329(0.08, -1.0, 1.0));
        attributes.register(id("max_health"), new class_1329(20.0, 1.0, 1024.0));
        attributes.register(id("movement_speed"), new class_1329(0.7, 0.0, 1024.0));
        attributes.register(id("scale"), new class_1329(1.0, 0.0625, 16.0));
        field_41190 = attributes;

        class_2378.Mapped<class_1299<?>> entityTypes = new class_2378.Mapped<>(key("entity_type"), id("pig"));
        entityTypes.register(id("armor_stand"), class_1299.ARMOR_STAND);
        entityTypes.register(id("cow"), class_1299.COW);
        entityTypes.register(id("marker"), class_1299.MARKER);
        entityTypes.register(id("pig"), class_1299.PIG);
        entityTypes.register(id("player"), class_1299.PLAYER);
        entityTypes.register(id("skeleton"), class_1299.SKELETON);
        entityTypes.register(id("zombie"), class_1299.ZOMBIE);
        // In this stub the two tags are bound once, when the class loads, and hold only the types
        // registered here. In the game, entity type tags are read from datapacks on each reload
        // rather than fixed in the built-in registry.
        entityTypes.bindTag(id("skeletons"), List.of(id("skeleton")));
        entityTypes.bindTag(id("undead"), List.of(id("skeleton"), id("zombie")));
        field_41177 = entityTypes;

        class_2378.Mapped<class_1291> effects = new class_2378.Mapped<>(key("mob_effect"), null);
        effects.register(id("speed"), new class_1291(false));
        effects.register(id("slowness"), new class_1291(false));
        effects.register(id("strength"), new class_1291(false));
        effects.register(id("instant_health"), new class_1291(true));
        effects.register(id("instant_damage"), new class_1291(true));
        effects.register(id("regeneration"), new class_1291(false));
        effects.register(id("invisibility"), new class_1291(false));
        effects.register(id("glowing"), new class_1291(false));
        effects.register(id("levitation"), new class_1291(false));
        effects.register(id("saturation"), new class_1291(true));
        field_41174 = effects;

        class_2378.Mapped<class_2960> customStats = new class_2378.Mapped<>(key("custom_stat"), null);
        for(String stat : new String[] {"deaths", "jump", "leave_game", "mob_kills", "play_time", "player_kills"}) customStats.register(id(stat), id(stat));
        class_2378.Mapped<class_3448<?>> statTypes = new class_2378.Mapped<>(key("stat_type"), null);
        statTypes.register(id("custom"), new class_3448<>(customStats));
        statTypes.register(id("killed"), new class_3448<>(field_41177));
        statTypes.register(id("killed_by"), new class_3448<>(field_41177));
        field_41193 = statTypes;
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    private static <T> class_5321<class_2378<T>> key(String path) {
        return class_5321.createRegistryKey(id(path));
    }

}
