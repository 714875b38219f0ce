/*
 * Records, for the bytecode emitter, which Minecraft methods and fields generated code will call
 * or read, by assigning each entry of MappedUsageDefinitions a new MappedFunctionData or
 * MappedFieldData. Each record pairs a JVM internal owner name with a member name and a JVM
 * descriptor, which is what a method or field instruction needs to name its target. Owners and
 * types mostly appear as class_ names. MinecraftServer keeps its readable name both as an owner
 * and inside descriptors. Nothing here is checked against the classes at load time, so a wrong
 * owner, name or descriptor only shows up when the emitted code runs.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

/**
 * Holds no state of its own and only writes into MappedUsageDefinitions; calling init again stores
 * fresh records with equal values.
 */
object MappedUsageInitializer {

	// Fills MappedUsageDefinitions with the intermediary owners, names and descriptors of the members that emitted code uses
	fun init() {
		// Method descriptors are written as arguments in parentheses followed by the return type,
		// so "()L...;" means no arguments and an object result, with L and ; bracketing an
		// internal class name.
		MappedUsageDefinitions.minecraftServer_getScoreboard = MappedFunctionData("net/minecraft/server/MinecraftServer", "method_3845", "()Lnet/minecraft/class_2995;")
		MappedUsageDefinitions.minecraftServer_getPlayerList = MappedFunctionData("net/minecraft/server/MinecraftServer", "method_3760", "()Lnet/minecraft/class_3324;")
		// The descriptor names the interface java/lang/Iterable, so emitted code can only rely on
		// iteration over the result, not on any concrete collection type.
		MappedUsageDefinitions.minecraftServer_getAllLevels = MappedFunctionData("net/minecraft/server/MinecraftServer", "method_3738", "()Ljava/lang/Iterable;")

		MappedUsageDefinitions.serverLevel_getAllEntities = MappedFunctionData("net/minecraft/class_3218", "method_27909", "()Ljava/lang/Iterable;")

		MappedUsageDefinitions.playerList_getPlayers = MappedFunctionData("net/minecraft/class_3324", "method_14571", "()Ljava/util/List;")
		// The single String argument is the player name looked up; the result type is the same
		// class_3222 that serverPlayer_setGameMode below is declared on.
		MappedUsageDefinitions.playerList_getPlayerByName = MappedFunctionData("net/minecraft/class_3324", "method_14566", "(Ljava/lang/String;)Lnet/minecraft/class_3222;")

		MappedUsageDefinitions.entity_getTags = MappedFunctionData("net/minecraft/class_1297", "method_5752", "()Ljava/util/Set;")
		// Z is the JVM code for a boolean return, so addTag and removeTag leave a value on the
		// operand stack that emitted code must use or pop.
		MappedUsageDefinitions.entity_addTag = MappedFunctionData("net/minecraft/class_1297", "method_5780", "(Ljava/lang/String;)Z")
		MappedUsageDefinitions.entity_removeTag = MappedFunctionData("net/minecraft/class_1297", "method_5738", "(Ljava/lang/String;)Z")
		MappedUsageDefinitions.entity_getScoreboardName = MappedFunctionData("net/minecraft/class_1297", "method_5820", "()Ljava/lang/String;")
		// V marks a void return, so nothing is left on the stack after the call.
		MappedUsageDefinitions.entity_kill = MappedFunctionData("net/minecraft/class_1297", "method_5768", "()V")
		MappedUsageDefinitions.entity_level = MappedFunctionData("net/minecraft/class_1297", "method_37908", "()Lnet/minecraft/class_1937;")
		MappedUsageDefinitions.entity_position = MappedFunctionData("net/minecraft/class_1297", "method_19538", "()Lnet/minecraft/class_243;")
		MappedUsageDefinitions.entity_getRotationVector = MappedFunctionData("net/minecraft/class_1297", "method_5802", "()Lnet/minecraft/class_241;")
		MappedUsageDefinitions.entity_getTeam = MappedFunctionData("net/minecraft/class_1297", "method_5781", "()Lnet/minecraft/class_270;")

		MappedUsageDefinitions.livingEntity_getAttributes = MappedFunctionData("net/minecraft/class_1309", "method_6127", "()Lnet/minecraft/class_5131;")

		MappedUsageDefinitions.serverPlayer_setGameMode = MappedFunctionData("net/minecraft/class_3222", "method_7336", "(Lnet/minecraft/class_1934;)Z")
		// A field record carries only a type descriptor, with no parentheses; here its type,
		// class_3225, is the owner of getGameModeForPlayer below, linking the player to its
		// current mode.
		MappedUsageDefinitions.serverPlayer_gameMode = MappedFieldData("net/minecraft/class_3222", "field_13974", "Lnet/minecraft/class_3225;")

		MappedUsageDefinitions.serverPlayerGameMode_getGameModeForPlayer = MappedFunctionData("net/minecraft/class_3225", "method_14257", "()Lnet/minecraft/class_1934;")

		MappedUsageDefinitions.team_getName = MappedFunctionData("net/minecraft/class_270", "method_1197", "()Ljava/lang/String;")

		MappedUsageDefinitions.attributeMap_getInstance = MappedFunctionData("net/minecraft/class_5131", "method_26842", "(Lnet/minecraft/class_1320;)Lnet/minecraft/class_1324;")

		// D is a double parameter, so the value passed must be widened to a double before the
		// call.
		MappedUsageDefinitions.attributeInstance_setBaseValue = MappedFunctionData("net/minecraft/class_1324", "method_6192", "(D)V")

		// Each of these four fields has the same type as the class that owns it, and all four
		// share one owner and one type, differing only in field name.
		MappedUsageDefinitions.gameType_SURVIVAL = MappedFieldData("net/minecraft/class_1934", "field_9215", "Lnet/minecraft/class_1934;")
		MappedUsageDefinitions.gameType_CREATIVE = MappedFieldData("net/minecraft/class_1934", "field_9220", "Lnet/minecraft/class_1934;")
		MappedUsageDefinitions.gameType_ADVENTURE = MappedFieldData("net/minecraft/class_1934", "field_9216", "Lnet/minecraft/class_1934;")
		MappedUsageDefinitions.gameType_SPECTATOR = MappedFieldData("net/minecraft/class_1934", "field_9219", "Lnet/minecraft/class_1934;")

		MappedUsageDefinitions.serverLevel_getEntity = MappedFunctionData("net/minecraft/class_3218", "method_14190", "(Ljava/util/UUID;)Lnet/minecraft/class_1297;")

		MappedUsageDefinitions.serverFunctionManager_library = MappedFieldData("net/minecraft/class_2991", "field_25333", "Lnet/minecraft/class_5349;")
		MappedUsageDefinitions.serverFunctionManager_execute = MappedFunctionData("net/minecraft/class_2991", "method_36341", "(Lnet/minecraft/class_2158;Lnet/minecraft/class_2168;Lnet/minecraft/class_2991\$class_6346;Lnet/minecraft/class_2487;)I")

		MappedUsageDefinitions.serverFunctionLibrary_functions = MappedFieldData("net/minecraft/class_5349", "field_25329", "Ljava/util/Map;")

		MappedUsageDefinitions.commandSourceStack_getEntity = MappedFunctionData("net/minecraft/class_2168", "method_9228", "()Lnet/minecraft/class_1297;")
		MappedUsageDefinitions.commandSourceStack_getServer = MappedFunctionData("net/minecraft/class_2168", "method_9211", "()Lnet/minecraft/server/MinecraftServer;")
		// Each with method here returns the owner type class_2168, so emitted code can chain
		// several of them on the stack value.
		MappedUsageDefinitions.commandSourceStack_withEntity = MappedFunctionData("net/minecraft/class_2168", "method_9232", "(Lnet/minecraft/class_1297;)Lnet/minecraft/class_2168;")
		MappedUsageDefinitions.commandSourceStack_withLevel = MappedFunctionData("net/minecraft/class_2168", "method_9227", "(Lnet/minecraft/class_3218;)Lnet/minecraft/class_2168;")
		MappedUsageDefinitions.commandSourceStack_withPosition = MappedFunctionData("net/minecraft/class_2168", "method_9208", "(Lnet/minecraft/class_243;)Lnet/minecraft/class_2168;")
		MappedUsageDefinitions.commandSourceStack_withRotation = MappedFunctionData("net/minecraft/class_2168", "method_9216", "(Lnet/minecraft/class_241;)Lnet/minecraft/class_2168;")

		// Typed only as java/util/Map, so any key and value types are unknown to the bytecode and
		// reads need casts.
		MappedUsageDefinitions.scoreboard_playerScores = MappedFieldData("net/minecraft/class_269", "field_1431", "Ljava/util/Map;")
		MappedUsageDefinitions.scoreboard_getObjective = MappedFunctionData("net/minecraft/class_269", "method_1170", "(Ljava/lang/String;)Lnet/minecraft/class_266;")
		MappedUsageDefinitions.scoreboard_getOrCreatePlayerScore = MappedFunctionData("net/minecraft/class_269", "method_1180", "(Ljava/lang/String;Lnet/minecraft/class_266;)Lnet/minecraft/class_267;")
		// Resolved through the compiler's own static helper rather than a Minecraft method
		MappedUsageDefinitions.scoreboard_getScore = MappedFunctionData("dev/solrarix/minecraftfunctioncompiler/ExtensionFunctions", "getScore", "(Lnet/minecraft/class_2995;Ljava/lang/String;Lnet/minecraft/class_266;)Lnet/minecraft/class_267;")
		// Takes the same two arguments as getOrCreatePlayerScore, a name string and a class_266,
		// but returns nothing.
		MappedUsageDefinitions.scoreboard_resetPlayerScore = MappedFunctionData("net/minecraft/class_269", "method_1155", "(Ljava/lang/String;Lnet/minecraft/class_266;)V")
		MappedUsageDefinitions.score_setScore = MappedFunctionData("net/minecraft/class_267", "method_1128", "(I)V")
		MappedUsageDefinitions.score_getScore = MappedFunctionData("net/minecraft/class_267", "method_1126", "()I")

		MappedUsageDefinitions.builtInRegistries_ATTRIBUTE = MappedFieldData("net/minecraft/class_7923", "field_41190", "Lnet/minecraft/class_2378;")
		// The result type is java/lang/Object, so code using the registry entry must cast it to a
		// narrower type before passing it on.
		MappedUsageDefinitions.registry_get = MappedFunctionData("net/minecraft/class_2378", "method_10223", "(Lnet/minecraft/class_2960;)Ljava/lang/Object;")

		// The three coordinates are read as doubles.
		MappedUsageDefinitions.vec3_x = MappedFieldData("net/minecraft/class_243", "field_1352", "D")
		MappedUsageDefinitions.vec3_y = MappedFieldData("net/minecraft/class_243", "field_1351", "D")
		MappedUsageDefinitions.vec3_z = MappedFieldData("net/minecraft/class_243", "field_1350", "D")
		// The two components here are floats (F), unlike the doubles above, so arithmetic mixing
		// both needs a conversion.
		MappedUsageDefinitions.vec2_x = MappedFieldData("net/minecraft/class_241", "field_1343", "F")
		MappedUsageDefinitions.vec2_y = MappedFieldData("net/minecraft/class_241", "field_1342", "F")

	}

}
