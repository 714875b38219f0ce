package dev.solrarix.minecraftfunctioncompiler.emitter;

import java.util.function.Consumer;

/**
 * Each constant is named Owner_member and carries its own code generator.
 */
public enum MappedData {
    // Minecraft Server related
    MinecraftServer_getScoreboard,
    MinecraftServer_getPlayerList,
    MinecraftServer_getAllLevels,
    // ServerLevel
    ServerLevel_getAllEntities,
    // Player List related
    PlayerList_getPlayers,
    PlayerList_getPlayerByName,
    // Entity related
    Entity_getTags,
    Entity_addTag,
    Entity_removeTag,
    Entity_getScoreboardName,
    Entity_kill,
    Entity_level,
    Entity_position,
    Entity_getRotationVector,
    Entity_getTeam,
    // Living Entity
    LivingEntity_getAttributes,
    // Server Player related
    ServerPlayer_setGameMode,
    ServerPlayer_gameMode,
    // Server Player Game Mode
    ServerPlayerGameMode_getGameModeForPlayer,
    // Team
    Team_getName,
    // Attributes
    AttributeMap_getInstance,
    AttributeInstance_setBaseValue,
    // Game mode
    GameType_SURVIVAL,
    GameType_CREATIVE,
    GameType_ADVENTURE,
    GameType_SPECTATOR,
    // Server level
    ServerLevel_getEntity,
    // Server functions related
    ServerFunctionManager_getLibrary,
    ServerFunctionManager_execute,
    ServerFunctionLibrary_getFunctions,
    // Command source stack
    CommandSourceStack_getEntity,
    CommandSourceStack_getServer,
    CommandSourceStack_withEntity,
    CommandSourceStack_withLevel,
    CommandSourceStack_withPosition,
    CommandSourceStack_withRotation,
    // Score objects
    Scoreboard_playerScores,
    Scoreboard_getObjective,
    Scoreboard_getOrCreatePlayerScore,
    Scoreboard_getScore,
    Scoreboard_resetPlayerScore,
    Score_setScore,
    Score_getScore,
    // Built-in registries
    BuiltInRegistries_ATTRIBUTE,
    // Registry objects
    Registry_get,
    // Vec3 methods
    Vec3_x,
    Vec3_y,
    Vec3_z,
    // ArrayList
    ArrayList_size,
    ArrayList_get,
    // List
    List_size,
    List_get,
    // Set
    Set_size,
    Set_contains,
    // Map
    Map_keys,
    Map_get,
    // Iterator
    Iterator_next,
    Iterator_hasNext,
    // Iterable
    Iterable_iterator,
    // Math
    Math_floor,
    Math_floorDiv,
    Math_floorMod,
    Math_min,
    Math_max,
    // String
    String_equals,
    ;

    /**
     * Left null here and package-private so code in this package can assign it per constant. Enum
     * constants are singletons, so one assignment is seen by every user of that constant.
     */
    Consumer<ICodeWriter> generator = null;

    /**
     * Requires generator to have been assigned for this constant first; otherwise accept is called
     * on null and throws NullPointerException.
     */
    void generate(ICodeWriter cw) {
        generator.accept(cw);
    }

}
