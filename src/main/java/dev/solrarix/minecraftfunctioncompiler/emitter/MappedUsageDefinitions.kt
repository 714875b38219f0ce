package dev.solrarix.minecraftfunctioncompiler.emitter

@Suppress("SpellCheckingInspection")
object MappedUsageDefinitions {

    /**
     * Each entry starts null and stays null unless assigned, so readers must handle null.
     */
    var MinecraftServer_getScoreboard: MappedFunctionData? = null
    var MinecraftServer_getPlayerList: MappedFunctionData? = null
    var MinecraftServer_getAllLevels: MappedFunctionData? = null

    var ServerLevel_getAllEntities: MappedFunctionData? = null

    var PlayerList_getPlayers: MappedFunctionData? = null
    var PlayerList_getPlayerByName: MappedFunctionData? = null

    var Entity_getTags: MappedFunctionData? = null
    var Entity_addTag: MappedFunctionData? = null
    var Entity_removeTag: MappedFunctionData? = null
    var Entity_getScoreboardName: MappedFunctionData? = null
    var Entity_kill: MappedFunctionData? = null
    var Entity_level: MappedFunctionData? = null
    var Entity_position: MappedFunctionData? = null
    var Entity_getRotationVector: MappedFunctionData? = null
    var Entity_getTeam: MappedFunctionData? = null

    var LivingEntity_getAttributes: MappedFunctionData? = null

    var ServerPlayer_setGameMode: MappedFunctionData? = null
    var ServerPlayer_gameMode: MappedFieldData? = null
    var ServerPlayerGameMode_getGameModeForPlayer: MappedFunctionData? = null

    var Team_getName: MappedFunctionData? = null

    var AttributeMap_getInstance: MappedFunctionData? = null
    var AttributeInstance_setBaseValue: MappedFunctionData? = null

    var GameType_SURVIVAL: MappedFieldData? = null
    var GameType_CREATIVE: MappedFieldData? = null
    var GameType_ADVENTURE: MappedFieldData? = null
    var GameType_SPECTATOR: MappedFieldData? = null

    var ServerLevel_getEntity: MappedFunctionData? = null

    var ServerFunctionManager_library: MappedFieldData? = null
    var ServerFunctionManager_execute: MappedFunctionData? = null
    var ServerFunctionLibrary_functions: MappedFieldData? = null

    var CommandSourceStack_getEntity: MappedFunctionData? = null
    var CommandSourceStack_getServer: MappedFunctionData? = null
    var CommandSourceStack_withEntity: MappedFunctionData? = null
    var CommandSourceStack_withLevel: MappedFunctionData? = null
    var CommandSourceStack_withPosition: MappedFunctionData? = null
    var CommandSourceStack_withRotation: MappedFunctionData? = null

    var Scoreboard_playerScores: MappedFieldData? = null
    var Scoreboard_getObjective: MappedFunctionData? = null
    var Scoreboard_getOrCreatePlayerScore: MappedFunctionData? = null
    var Scoreboard_getScore: MappedFunctionData? = null
    var Scoreboard_resetPlayerScore: MappedFunctionData? = null
    var Score_setScore: MappedFunctionData? = null
    var Score_getScore: MappedFunctionData? = null

    var BuiltInRegistries_ATTRIBUTE: MappedFieldData? = null
    var Registry_get: MappedFunctionData? = null

    var Vec3_x: MappedFieldData? = null
    var Vec3_y: MappedFieldData? = null
    var Vec3_z: MappedFieldData? = null
    var Vec2_x: MappedFieldData? = null
    var Vec2_y: MappedFieldData? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this call comes after
     * every field above has been set to null. Values it assigns are kept; moving this block above
     * the declarations would let those null initializers overwrite them.
     */
    init {
        MappedUsageInitializer.init()
    }

}
