/*
 * Holds one shared, mutable slot per mapped function or field, each typed as nullable
 * MappedFunctionData or MappedFieldData and starting out null. Every slot lives on a single Kotlin
 * object, so all readers see the same values. Loading the object runs
 * MappedUsageInitializer.init(), and readers must handle any slot that is still null afterwards.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

@Suppress("SpellCheckingInspection")
object MappedUsageDefinitions {

    /**
     * Slots are named owner_member. Because the type allows null, callers have to null-check or
     * assert a slot before using it.
     */
    var minecraftServer_getScoreboard: MappedFunctionData? = null
    var minecraftServer_getPlayerList: MappedFunctionData? = null
    var minecraftServer_getAllLevels: MappedFunctionData? = null

    var serverLevel_getAllEntities: MappedFunctionData? = null

    var playerList_getPlayers: MappedFunctionData? = null
    var playerList_getPlayerByName: MappedFunctionData? = null

    var entity_getTags: MappedFunctionData? = null
    var entity_addTag: MappedFunctionData? = null
    var entity_removeTag: MappedFunctionData? = null
    var entity_getScoreboardName: MappedFunctionData? = null
    var entity_kill: MappedFunctionData? = null
    var entity_level: MappedFunctionData? = null
    var entity_position: MappedFunctionData? = null
    var entity_getRotationVector: MappedFunctionData? = null
    var entity_getTeam: MappedFunctionData? = null

    var livingEntity_getAttributes: MappedFunctionData? = null

    var serverPlayer_setGameMode: MappedFunctionData? = null
    /**
     * MappedFieldData slots, such as this one and the gameType and vec ones below, have a
     * different type from function slots, so the compiler rejects a field where a function is
     * expected.
     */
    var serverPlayer_gameMode: MappedFieldData? = null
    var serverPlayerGameMode_getGameModeForPlayer: MappedFunctionData? = null

    var team_getName: MappedFunctionData? = null

    var attributeMap_getInstance: MappedFunctionData? = null
    var attributeInstance_setBaseValue: MappedFunctionData? = null

    var gameType_SURVIVAL: MappedFieldData? = null
    var gameType_CREATIVE: MappedFieldData? = null
    var gameType_ADVENTURE: MappedFieldData? = null
    var gameType_SPECTATOR: MappedFieldData? = null

    var serverLevel_getEntity: MappedFunctionData? = null

    var serverFunctionManager_library: MappedFieldData? = null
    var serverFunctionManager_execute: MappedFunctionData? = null
    var serverFunctionLibrary_functions: MappedFieldData? = null

    var commandSourceStack_getEntity: MappedFunctionData? = null
    var commandSourceStack_getServer: MappedFunctionData? = null
    var commandSourceStack_withEntity: MappedFunctionData? = null
    var commandSourceStack_withLevel: MappedFunctionData? = null
    var commandSourceStack_withPosition: MappedFunctionData? = null
    var commandSourceStack_withRotation: MappedFunctionData? = null

    var scoreboard_playerScores: MappedFieldData? = null
    var scoreboard_getObjective: MappedFunctionData? = null
    var scoreboard_getOrCreatePlayerScore: MappedFunctionData? = null
    var scoreboard_getScore: MappedFunctionData? = null
    var scoreboard_resetPlayerScore: MappedFunctionData? = null
    var score_setScore: MappedFunctionData? = null
    var score_getScore: MappedFunctionData? = null

    var builtInRegistries_ATTRIBUTE: MappedFieldData? = null
    var registry_get: MappedFunctionData? = null

    var vec3_x: MappedFieldData? = null
    var vec3_y: MappedFieldData? = null
    var vec3_z: MappedFieldData? = null
    var vec2_x: MappedFieldData? = null
    var vec2_y: MappedFieldData? = null

    /**
     * Runs once, on first access to the object, after every property above has been set to null.
     * Because of that order, values assigned during MappedUsageInitializer.init() are not
     * overwritten afterwards.
     */
    init {
        MappedUsageInitializer.init()
    }

}
