/*
 * Defines a fixed table of JVM member references that this version's emitter can target: methods,
 * constructors and fields, each given by owner internal name, member name and descriptor in the
 * JVM's slash-separated form. The table is one static array built once when the class is
 * initialised; nothing here computes or checks anything. Owners include net/minecraft classes, JDK
 * types such as java/util/Map, java/lang/Iterable and java/lang/Math, the brigadier Message
 * interface, and helper methods in
 * dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions. A reference is only resolved
 * when emitted code that uses it runs against the matching game classes.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;

/**
 * Has no fields or methods besides TARGETS, so it only namespaces the table. A descriptor that
 * does not match the runtime class shows up only when the emitted code runs, not when this class
 * loads.
 */
public class EmitterTargets {

	/**
	 * FunctionTarget entries carry four booleans after the descriptor, and FieldTarget entries
	 * carry two. Checked entry by entry: the third FunctionTarget flag is true exactly on the
	 * "<init>" constructor entries. The first flag is true on java/lang/Math.floor,
	 * java/util/Optional.empty and every ExtensionFunctions helper. The fourth flag is true only
	 * on ExtensionFunctions.executeFunction. The second flag is true on the Iterable, Map,
	 * Predicate and Message entries, among others. The two class_2991 field_33543 FieldTarget
	 * entries differ only in their second flag, so removing either as a duplicate changes the
	 * table. Keep each descriptor exactly in step with the named owner and member.
	 */
	public static final InstructionTarget[] TARGETS = {
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9231", "(Lcom/mojang/brigadier/ResultConsumer;)Lnet/minecraft/class_2168;", false, false, false, false), // withConsumer
			new InstructionTarget.FunctionTarget("net/minecraft/class_2483", "method_10531", "(ILnet/minecraft/class_2520;)V", false, false, false, false), // set tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2481", "method_23233", "(B)Lnet/minecraft/class_2481;", true, false, false, false), // new byte tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2487", "method_10566", "(Ljava/lang/String;Lnet/minecraft/class_2520;)Lnet/minecraft/class_2520;", false, false, false, false), // set tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2489", "method_23241", "(D)Lnet/minecraft/class_2489;", true, false, false, false), // new double tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2494", "method_23244", "(F)Lnet/minecraft/class_2494;", true, false, false, false), // new float tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2497", "method_23247", "(I)Lnet/minecraft/class_2497;", true, false, false, false), // new int tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2503", "method_23251", "(J)Lnet/minecraft/class_2503;", true, false, false, false), // new long tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2516", "method_23254", "(S)Lnet/minecraft/class_2516;", true, false, false, false), // new short tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2519", "method_23256", "(Ljava/lang/String;)Lnet/minecraft/class_2519;", true, false, false, false), // new string tag


			new InstructionTarget.FunctionTarget("net/minecraft/class_2487", "method_10580", "(Ljava/lang/String;)Lnet/minecraft/class_2520;", false, false, false, false), // getInternal
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "stringifyTag", "(Lnet/minecraft/class_2520;)Ljava/lang/String;", true, false, false, false), // string tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_274", "method_1224", "(Ljava/lang/String;)Ljava/util/Optional;", true, false, false, false), // parse

			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_43470", "(Ljava/lang/String;)Lnet/minecraft/class_5250;", true, true, false, false), // ofLiteral
			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_43472", "(Ljava/lang/String;)Lnet/minecraft/class_5250;", true, true, false, false), // ofTranslatable
			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_43471", "(Ljava/lang/String;)Lnet/minecraft/class_5250;", true, true, false, false), // of
			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_43469", "(Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/class_5250;", true, true, false, false), // format
			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_48321", "(Ljava/lang/String;Ljava/lang/String;)Lnet/minecraft/class_5250;", true, true, false, false), // ofTranslatableWithFallback
			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_48322", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Lnet/minecraft/class_5250;", true, true, false, false), // formatWithFallback
			new InstructionTarget.FunctionTarget("net/minecraft/class_5250", "method_27696", "(Lnet/minecraft/class_2583;)Lnet/minecraft/class_5250;", false, false, false, false), // setStyle
			new InstructionTarget.FunctionTarget("net/minecraft/class_5250", "method_10852", "(Lnet/minecraft/class_2561;)Lnet/minecraft/class_5250;", false, false, false, false), // append
			new InstructionTarget.FunctionTarget("net/minecraft/class_5251", "method_27717", "(I)Lnet/minecraft/class_5251;", true, false, false, false), // fromRgb

			new InstructionTarget.FunctionTarget("net/minecraft/class_2378", "method_10223", "(Lnet/minecraft/class_2960;)Ljava/lang/Object;", false, true, false, false), // get
			new InstructionTarget.FunctionTarget("net/minecraft/class_2991", "method_36341", "(Lnet/minecraft/class_2158;Lnet/minecraft/class_2168;Lnet/minecraft/class_2991$class_6346;Lnet/minecraft/class_2487;)I", false, false, false, false), // execute function


			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "executeFunction", "(Lnet/minecraft/class_2991;Lnet/minecraft/class_2158;Lnet/minecraft/class_2168;Lnet/minecraft/class_2991$class_6346;Lnet/minecraft/class_2487;)V", true, false, false, true),
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3851", "()Lnet/minecraft/class_2989;", false, false, false, false), // get advancement loader
			new InstructionTarget.FunctionTarget("net/minecraft/class_2989", "method_12896", "(Lnet/minecraft/class_2960;)Lnet/minecraft/class_8779;", false, false, false, false), // get advancement
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3857", "()Lnet/minecraft/class_60;", false, false, false, false), // get loot manager
			new InstructionTarget.FunctionTarget("net/minecraft/class_8489", "getElement", "(Lnet/minecraft/class_8490;Lnet/minecraft/class_2960;)Ljava/lang/Object;", false, true, false, false), // get element of loot manager
			new InstructionTarget.FieldTarget("net/minecraft/class_2991", "field_25333", "Lnet/minecraft/class_5349;", false, false), // tag manager
			new InstructionTarget.FieldTarget("net/minecraft/class_5349", "field_25329", "Ljava/util/Map;", false, false), // function tag map
			new InstructionTarget.FieldTarget("net/minecraft/class_7923", "field_41190", "Lnet/minecraft/class_2378;", true, false), // entity types
			new InstructionTarget.FieldTarget("net/minecraft/class_7923", "field_41177", "Lnet/minecraft/class_7922;", true, false), // items
			new InstructionTarget.FieldTarget("net/minecraft/class_7923", "field_41174", "Lnet/minecraft/class_2378;", true, false), // sound events
			new InstructionTarget.FieldTarget("net/minecraft/class_2991", "field_33543", "Lnet/minecraft/class_2991$class_6345;", false, false), // command function manager
			new InstructionTarget.FieldTarget("net/minecraft/class_2991", "field_33543", "Lnet/minecraft/class_2991$class_6345;", false, true), // command function manager
			new InstructionTarget.FieldTarget("net/minecraft/class_8490", "field_44496", "Lnet/minecraft/class_8490;", true, false), // loot table

			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9211", "()Lnet/minecraft/server/MinecraftServer;", false, false, false, false), // get server
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3760", "()Lnet/minecraft/class_3324;", false, false, false, false), // get player manager
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3738", "()Ljava/lang/Iterable;", false, false, false, false), // get worlds
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3845", "()Lnet/minecraft/class_2995;", false, false, false, false), // get scoreboard
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_22827", "()Lnet/minecraft/class_4565;", false, false, false, false), // get command storage
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9232", "(Lnet/minecraft/class_1297;)Lnet/minecraft/class_2168;", false, false, false, false), // withEntity
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9227", "(Lnet/minecraft/class_3218;)Lnet/minecraft/class_2168;", false, false, false, false), // withWorld
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9208", "(Lnet/minecraft/class_243;)Lnet/minecraft/class_2168;", false, false, false, false), // withPosition
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9216", "(Lnet/minecraft/class_241;)Lnet/minecraft/class_2168;", false, false, false, false), // withRotation
			new InstructionTarget.FieldTarget("net/minecraft/class_2183$class_2184", "field_9851", "Lnet/minecraft/class_2183$class_2184;", true, false), // facing for command source
			new InstructionTarget.FieldTarget("net/minecraft/class_2183$class_2184", "field_9853", "Lnet/minecraft/class_2183$class_2184;", true, false), // feet for command source
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9218", "(Lnet/minecraft/class_2183$class_2184;)Lnet/minecraft/class_2168;", false, false, false, false), // withAnchor
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9228", "()Lnet/minecraft/class_1297;", false, false, false, false), // get entity
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9222", "()Lnet/minecraft/class_243;", false, false, false, false), // get position
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9210", "()Lnet/minecraft/class_241;", false, false, false, false), // get rotation
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9225", "()Lnet/minecraft/class_3218;", false, false, false, false), // get world
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5780", "(Ljava/lang/String;)Z", false, false, false, false), // add scoreboard tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5738", "(Ljava/lang/String;)Z", false, false, false, false), // remove scoreboard tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5752", "()Ljava/util/Set;", false, false, false, false), // get scoreboard tags
			new InstructionTarget.FunctionTarget("net/minecraft/class_3324", "method_14571", "()Ljava/util/List;", false, false, false, false), // get player list
			new InstructionTarget.FunctionTarget("net/minecraft/class_3218", "method_27909", "()Ljava/lang/Iterable;", false, false, false, false), // get entities iterable
			new InstructionTarget.FunctionTarget("java/lang/Iterable", "iterator", "()Ljava/util/Iterator;", false, true, false, false),
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "getEntitiesInside", "(Lnet/minecraft/class_3218;DDDDDDI)Ljava/util/List;", true, false, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_3324", "method_14566", "(Ljava/lang/String;)Lnet/minecraft/class_3222;", false, false, false, false), // get player from player list
			new InstructionTarget.FunctionTarget("net/minecraft/class_3218", "method_14190", "(Ljava/util/UUID;)Lnet/minecraft/class_1297;", false, false, false, false), // get entity
			new InstructionTarget.FieldTarget("net/minecraft/class_269", "field_1431", "Ljava/util/Map;", false, false), // objective map
			new InstructionTarget.FunctionTarget("java/util/Map", "keySet", "()Ljava/util/Set;", false, true, false, false), // keySet for objective map
			new InstructionTarget.FunctionTarget("java/util/ArrayList", "<init>", "(Ljava/util/Collection;)V", false, false, true, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_269", "method_1170", "(Ljava/lang/String;)Lnet/minecraft/class_266;", false, false, false, false), // get objective
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5820", "()Ljava/lang/String;", false, false, false, false), // get scoreboard name
			new InstructionTarget.FunctionTarget("net/minecraft/class_267", "method_1126", "()I", false, false, false, false), // get score value
			new InstructionTarget.FunctionTarget("net/minecraft/class_267", "method_1128", "(I)V", false, false, false, false), // set score value
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5768", "()V", false, false, false, false), // remove
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5864", "()Lnet/minecraft/class_1299;", false, false, false, false), // get entity type
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_19538", "()Lnet/minecraft/class_243;", false, false, false, false), // get position
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5802", "()Lnet/minecraft/class_241;", false, false, false, false), // get rotation
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5805", "()Z", false, false, false, false), // is alive
			new InstructionTarget.FunctionTarget("net/minecraft/class_2487", "<init>", "()V", false, false, true, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5647", "(Lnet/minecraft/class_2487;)Lnet/minecraft/class_2487;", false, false, false, false), // writeNbt
			new InstructionTarget.FunctionTarget("net/minecraft/class_1657", "method_31548", "()Lnet/minecraft/class_1661;", false, false, false, false), // get inventory
			new InstructionTarget.FunctionTarget("net/minecraft/class_1661", "method_7391", "()Lnet/minecraft/class_1799;", false, false, false, false), // get cursor stack
			new InstructionTarget.FunctionTarget("net/minecraft/class_1799", "method_7960", "()Z", false, false, false, false), // is empty
			new InstructionTarget.FunctionTarget("net/minecraft/class_1799", "method_7953", "(Lnet/minecraft/class_2487;)Lnet/minecraft/class_2487;", false, false, false, false), // writeNbt
			new InstructionTarget.FieldTarget("net/minecraft/class_241", "field_1343", "F", false, false), // pitch
			new InstructionTarget.FieldTarget("net/minecraft/class_241", "field_1342", "F", false, false), // yaw
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5781", "()Lnet/minecraft/class_270;", false, false, false, false), // get team
			new InstructionTarget.FunctionTarget("net/minecraft/class_270", "method_1197", "()Ljava/lang/String;", false, false, false, false), // get name
			new InstructionTarget.FunctionTarget("net/minecraft/class_269", "method_1155", "(Ljava/lang/String;Lnet/minecraft/class_266;)V", false, false, false, false), // resetPlayerScore(String, Objective)
			new InstructionTarget.FunctionTarget("net/minecraft/class_269", "method_1180", "(Ljava/lang/String;Lnet/minecraft/class_266;)Lnet/minecraft/class_267;", false, false, false, false), // getOrCreateScore
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "getScore", "(Lnet/minecraft/class_2995;Ljava/lang/String;Lnet/minecraft/class_266;)Lnet/minecraft/class_267;", true, false, false, false), // getScore
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_37908", "()Lnet/minecraft/class_1937;", false, false, false, false), // get world
			new InstructionTarget.FieldTarget("net/minecraft/class_1934", "field_9215", "Lnet/minecraft/class_1934;", true, false), // spectator
			new InstructionTarget.FieldTarget("net/minecraft/class_1934", "field_9220", "Lnet/minecraft/class_1934;", true, false), // adventure
			new InstructionTarget.FieldTarget("net/minecraft/class_1934", "field_9216", "Lnet/minecraft/class_1934;", true, false), // survival
			new InstructionTarget.FieldTarget("net/minecraft/class_1934", "field_9219", "Lnet/minecraft/class_1934;", true, false), // creative
			new InstructionTarget.FieldTarget("net/minecraft/class_3222", "field_13974", "Lnet/minecraft/class_3225;", false, false), // player interaction manager
			new InstructionTarget.FunctionTarget("net/minecraft/class_3225", "method_14257", "()Lnet/minecraft/class_1934;", false, false, false, false), // getGameMode
			new InstructionTarget.FunctionTarget("net/minecraft/class_3222", "method_7336", "(Lnet/minecraft/class_1934;)Z", false, false, false, false), // changeGameMode
			new InstructionTarget.FunctionTarget("net/minecraft/class_3222", "method_14236", "()Lnet/minecraft/class_2985;", false, false, false, false), // get advancement tracker
			new InstructionTarget.FunctionTarget("net/minecraft/class_2985", "method_12882", "(Lnet/minecraft/class_8779;)Lnet/minecraft/class_167;", false, false, false, false), // get progress
			new InstructionTarget.FunctionTarget("net/minecraft/class_167", "method_740", "()Z", false, false, false, false), // isDone
			new InstructionTarget.FunctionTarget("net/minecraft/class_167", "method_737", "(Ljava/lang/String;)Lnet/minecraft/class_178;", false, false, false, false), // getCriterionProgress
			new InstructionTarget.FunctionTarget("net/minecraft/class_178", "method_784", "()Z", false, false, false, false), // isObtained
			new InstructionTarget.FunctionTarget("net/minecraft/class_2985", "method_12878", "(Lnet/minecraft/class_8779;Ljava/lang/String;)Z", false, false, false, false), // grantCriterion
			new InstructionTarget.FunctionTarget("net/minecraft/class_2985", "method_12883", "(Lnet/minecraft/class_8779;Ljava/lang/String;)Z", false, false, false, false), // revokeCriterion
			new InstructionTarget.FunctionTarget("net/minecraft/class_1309", "method_6127", "()Lnet/minecraft/class_5131;", false, false, false, false), // get attribute container
			new InstructionTarget.FunctionTarget("net/minecraft/class_5131", "method_26842", "(Lnet/minecraft/class_1320;)Lnet/minecraft/class_1324;", false, false, false, false), // get custom instance
			new InstructionTarget.FunctionTarget("net/minecraft/class_1324", "method_6192", "(D)V", false, false, false, false), // set base

			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_30002", "()Lnet/minecraft/class_3218;", false, false, false, false), // get overworld
			new InstructionTarget.FunctionTarget("net/minecraft/class_3218", "method_27910", "(IIZZ)V", false, false, false, false), // set time or weather cycle activity
			new InstructionTarget.FieldTarget("net/minecraft/class_3218", "field_41749", "Lnet/minecraft/class_6017;", true, false), // clear weather duration
			new InstructionTarget.FunctionTarget("net/minecraft/class_1936", "method_8409", "()Lnet/minecraft/class_5819;", false, true, false, false), // get random
			new InstructionTarget.FunctionTarget("net/minecraft/class_6017", "method_35008", "(Lnet/minecraft/class_5819;)I", false, false, false, false), // get
			new InstructionTarget.FieldTarget("net/minecraft/class_3218", "field_41750", "Lnet/minecraft/class_6017;", true, false), // rain weather duration
			new InstructionTarget.FieldTarget("net/minecraft/class_3218", "field_41751", "Lnet/minecraft/class_6017;", true, false), // thunder weather duration
			new InstructionTarget.FieldTarget("net/minecraft/class_1267", "field_5801", "Lnet/minecraft/class_1267;", true, false), // mob grief
			new InstructionTarget.FieldTarget("net/minecraft/class_1267", "field_5805", "Lnet/minecraft/class_1267;", true, false), // keep inventory
			new InstructionTarget.FieldTarget("net/minecraft/class_1267", "field_5802", "Lnet/minecraft/class_1267;", true, false), // reduced debug info
			new InstructionTarget.FieldTarget("net/minecraft/class_1267", "field_5807", "Lnet/minecraft/class_1267;", true, false), // immediate respawn
			new InstructionTarget.FunctionTarget("net/minecraft/server/MinecraftServer", "method_3776", "(Lnet/minecraft/class_1267;Z)V", false, false, false, false), // set gamerule
			new InstructionTarget.FunctionTarget("net/minecraft/class_1309", "method_6012", "()Z", false, false, false, false), // isAlive
			new InstructionTarget.FunctionTarget("net/minecraft/class_1309", "method_6016", "(Lnet/minecraft/class_1291;)Z", false, false, false, false), // hasStatusEffect
			new InstructionTarget.FunctionTarget("net/minecraft/class_1293", "<init>", "(Lnet/minecraft/class_1291;IIZZ)V", false, false, true, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_1309", "method_37222", "(Lnet/minecraft/class_1293;Lnet/minecraft/class_1297;)Z", false, false, false, false), // addStatusEffect
			new InstructionTarget.FunctionTarget("net/minecraft/class_1657", "method_7255", "(I)V", false, false, false, false), // addExperienceLevels
			new InstructionTarget.FunctionTarget("net/minecraft/class_1657", "method_7316", "(I)V", false, false, false, false), // addExperience
			new InstructionTarget.FunctionTarget("net/minecraft/class_1657", "method_7349", "()I", false, false, false, false), // getXpToNextLevel
			new InstructionTarget.FunctionTarget("net/minecraft/class_3222", "method_14228", "(I)V", false, false, false, false), // setSelectedSlot
			new InstructionTarget.FunctionTarget("net/minecraft/class_3222", "method_14252", "(I)V", false, false, false, false), // syncSelectedSlot
			new InstructionTarget.FieldTarget("net/minecraft/class_1657", "field_7520", "I", false, false), // selected slot
			new InstructionTarget.FunctionTarget("net/minecraft/class_1275", "method_5477", "()Lnet/minecraft/class_2561;", false, true, false, false), // getName
			new InstructionTarget.FunctionTarget("com/mojang/brigadier/Message", "getString", "()Ljava/lang/String;", false, true, false, false), // getString
			new InstructionTarget.FieldTarget("net/minecraft/class_243", "field_1352", "D", false, false), // x
			new InstructionTarget.FieldTarget("net/minecraft/class_243", "field_1351", "D", false, false), // y
			new InstructionTarget.FieldTarget("net/minecraft/class_243", "field_1350", "D", false, false), // z
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "calculateLocalCoordinates", "(FFDDDDDD)Lnet/minecraft/class_243;", true, false, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_243", "<init>", "(DDD)V", false, false, true, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_241", "<init>", "(FF)V", false, false, true, false),
			new InstructionTarget.FunctionTarget("java/lang/Math", "floor", "(D)D", true, false, false, false),

			new InstructionTarget.FunctionTarget("net/minecraft/class_4565", "method_22546", "(Lnet/minecraft/class_2960;)Lnet/minecraft/class_2487;", false, false, false, false), // get
			new InstructionTarget.FunctionTarget("net/minecraft/class_4565", "method_22547", "(Lnet/minecraft/class_2960;Lnet/minecraft/class_2487;)V", false, false, false, false), // set

			new InstructionTarget.FunctionTarget("net/minecraft/class_2520", "method_10707", "()Lnet/minecraft/class_2520;", false, true, false, false), // copy
			new InstructionTarget.FunctionTarget("net/minecraft/class_2499", "method_10534", "(I)Lnet/minecraft/class_2520;", false, false, false, false), // get tag
			new InstructionTarget.FunctionTarget("net/minecraft/class_2483", "method_10535", "(ILnet/minecraft/class_2520;)Z", false, false, false, false), // setElement
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "sortEntitiesClosest", "(Lnet/minecraft/class_243;Ljava/util/List;)V", true, false, false, false),
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "sortEntitiesFurthest", "(Lnet/minecraft/class_243;Ljava/util/List;)V", true, false, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5854", "()Lnet/minecraft/class_1297;", false, false, false, false), // get vehicle
			new InstructionTarget.FunctionTarget("net/minecraft/class_8152", "method_5968", "()Lnet/minecraft/class_1309;", false, true, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_8046", "method_24921", "()Lnet/minecraft/class_1297;", false, true, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_2168", "method_9219", "()Lnet/minecraft/class_2183$class_2184;", false, false, false, false), // get facing of source
			new InstructionTarget.FunctionTarget("net/minecraft/class_1297", "method_5751", "()F", false, false, false, false), // get standing eye height
			new InstructionTarget.FunctionTarget("net/minecraft/class_266", "method_1116", "()Lnet/minecraft/class_274;", false, false, false, false), // get criteria
			new InstructionTarget.FunctionTarget("net/minecraft/class_267", "method_1125", "(Z)V", false, false, false, false), // set locked state

			new InstructionTarget.FunctionTarget("net/minecraft/class_2561", "method_27661", "()Lnet/minecraft/class_5250;", false, true, false, false), // get name
			new InstructionTarget.FunctionTarget("dev/solrarix/minecraftfunctioncompiler/v1_20_2/ExtensionFunctions", "formatEntityTextList", "(Ljava/util/List;Lnet/minecraft/class_2561;)Lnet/minecraft/class_5250;", true, false, false, false), // format names
			new InstructionTarget.FunctionTarget("net/minecraft/class_3222", "method_43502", "(Lnet/minecraft/class_2561;Z)V", false, false, false, false), // sendMessage
			new InstructionTarget.FieldTarget("net/minecraft/class_3222", "field_13987", "Lnet/minecraft/class_3244;", false, false), // networkHandler
			new InstructionTarget.FunctionTarget("net/minecraft/class_5894", "<init>", "(Lnet/minecraft/class_2561;)V", false, false, true, false), // acknowledgement
			new InstructionTarget.FunctionTarget("net/minecraft/class_8609", "method_14364", "(Lnet/minecraft/class_2596;)V", false, false, false, false), // sendPacket
			new InstructionTarget.FunctionTarget("net/minecraft/class_5904", "<init>", "(Lnet/minecraft/class_2561;)V", false, false, true, false), // title
			new InstructionTarget.FunctionTarget("net/minecraft/class_5903", "<init>", "(Lnet/minecraft/class_2561;)V", false, false, true, false), // actionbar
			new InstructionTarget.FunctionTarget("net/minecraft/class_5888", "<init>", "(Z)V", false, false, true, false), // shift
			new InstructionTarget.FunctionTarget("net/minecraft/class_5905", "<init>", "(III)V", false, false, true, false), // times
			new InstructionTarget.FunctionTarget("net/minecraft/class_5568", "method_5829", "()Lnet/minecraft/class_238;", false, true, false, false), // getBoundingBox
			new InstructionTarget.FunctionTarget("net/minecraft/class_238", "method_1003", "(DDDDDD)Z", false, false, false, false), // intersects
			new InstructionTarget.FunctionTarget("net/minecraft/class_8567$class_8568", "<init>", "(Lnet/minecraft/class_3218;)V", false, false, true, false), // new builder

			new InstructionTarget.FieldTarget("net/minecraft/class_181", "field_1226", "Lnet/minecraft/class_169;", true, false), // this entity
			new InstructionTarget.FunctionTarget("net/minecraft/class_8567$class_8568", "method_51874", "(Lnet/minecraft/class_169;Ljava/lang/Object;)Lnet/minecraft/class_8567$class_8568;", false, false, false, false), // adding in builder
			new InstructionTarget.FieldTarget("net/minecraft/class_181", "field_24424", "Lnet/minecraft/class_169;", true, false), // killer entity
			new InstructionTarget.FieldTarget("net/minecraft/class_173", "field_20762", "Lnet/minecraft/class_176;", true, false), // player
			new InstructionTarget.FunctionTarget("net/minecraft/class_8567$class_8568", "method_51875", "(Lnet/minecraft/class_176;)Lnet/minecraft/class_8567;", false, false, false, false), // adding in builder

			new InstructionTarget.FunctionTarget("net/minecraft/class_47$class_48", "<init>", "(Lnet/minecraft/class_8567;)V", false, false, true, false), // new context builder
			new InstructionTarget.FunctionTarget("java/util/Optional", "empty", "()Ljava/util/Optional;", true, false, false, false),
			new InstructionTarget.FunctionTarget("net/minecraft/class_47$class_48", "method_309", "(Ljava/util/Optional;)Lnet/minecraft/class_47;", false, false, false, false), // include function in context builder
			new InstructionTarget.FunctionTarget("net/minecraft/class_47", "method_51187", "(Lnet/minecraft/class_5341;)Lnet/minecraft/class_47$class_8487;", true, false, false, false), // internal predicate test cache
			new InstructionTarget.FunctionTarget("net/minecraft/class_47", "method_298", "(Lnet/minecraft/class_47$class_8487;)Z", false, false, false, false), // forEachPredicate
			new InstructionTarget.FunctionTarget("java/util/function/Predicate", "test", "(Ljava/lang/Object;)Z", false, true, false, false), // Predicate.test(Object)
			new InstructionTarget.FieldTarget("net/minecraft/class_173", "field_20761", "Lnet/minecraft/class_176;", true, false), // killer of the entity

	};

}
