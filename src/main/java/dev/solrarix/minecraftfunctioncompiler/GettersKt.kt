/*
 * Emits JVM bytecode through CodeWriter that fetches server objects and loops over levels,
 * entities and players. Each getter goes through generateOrGetLocal, which reuses a named local
 * when one exists and otherwise runs the getter. The result is cached in a global local only
 * outside control flow; inside it, the value is computed inline each time. Each loop stores its
 * collection in a unique local, then hands the caller a ControlFlowRun and a getter that loads the
 * current element and casts it.
 */
package dev.solrarix.minecraftfunctioncompiler

// Loads the cached local if present; otherwise runs the getter and, when saving, caches its result in a global local.
fun CodeWriter.generateOrGetLocal(name: String, descriptor: String, load: Boolean = true, save: Boolean = true, getter: (CodeWriter) -> Unit) {
	if(load && getLocal(name) != null) {
		loadLocal(name)
		return
	}
	// When not saving and not loading, nothing is emitted; when loading, the getter's value stays
	// on the stack without being cached.
	if(!save) {
		if(!load) {
			return
		}
		getter(this)
		return
	}
	// With save on and load off, the value is still computed and stored, but nothing is left on
	// the stack.
	if(getLocal(name) == null) {
		getter(this)
		defineGlobalLocal(name, descriptor)
		storeLocal(name)
	}
	if(load) {
		loadLocal(name)
	}
}

fun CodeWriter.visitGetCommandSourceStack() {
	// Only loads this local; unlike the getters below, it never computes or caches it.
	loadLocal("CommandSourceStack")
}

fun CodeWriter.visitGetServer(load: Boolean = true) {
	generateOrGetLocal("MinecraftServer", "Lnet/minecraft/server/MinecraftServer;", load = load, save = !isInControlFlow()) {
		it.visitGetCommandSourceStack()
		it.callMethod("net/minecraft/commands/CommandSourceStack", "getServer", "()Lnet/minecraft/server/MinecraftServer;")
	}
}

fun CodeWriter.visitGetScoreboard(load: Boolean = true) {
	generateOrGetLocal("ServerScoreboard", "Lnet/minecraft/server/ServerScoreboard;", load = load, save = !isInControlFlow()) {
		// The default load here means the server local may also get cached as a side effect.
		it.visitGetServer()
		it.callMethod("net/minecraft/server/MinecraftServer", "getScoreboard", "()Lnet/minecraft/server/ServerScoreboard;")
	}
}

fun CodeWriter.visitGetPlayerList(load: Boolean = true) {
	generateOrGetLocal("PlayerList", "Lnet/minecraft/server/players/PlayerList;", load = load, save = !isInControlFlow()) {
		it.visitGetServer()
		it.callMethod("net/minecraft/server/MinecraftServer", "getPlayerList", "()Lnet/minecraft/server/players/PlayerList;")
	}
}

fun CodeWriter.visitForEachLevel(exec: (ControlFlowRun, getter: () -> Unit) -> Unit) {
	val iterator = generateUniqueLocal("\$Iterator")
	visitGetServer()
	callMethod("net/minecraft/server/MinecraftServer", "getAllLevels", "()Ljava/lang/Iterable;")
	storeLocal(iterator, "Ljava/lang/Iterable;") {
		it.createIterableForEachLoop(iterator) { controlFlow, getter ->
			exec(controlFlow) {
				getter()
				it.castType("net/minecraft/server/level/ServerLevel")
			}
		}
	}
}

fun CodeWriter.visitForEachEntity(exec: (ControlFlowRun, getter: () -> Unit) -> Unit) {
	visitForEachLevel { controlFlow, getter ->
		val iterator = generateUniqueLocal("\$Iterator")
		getter()
		callMethod("net/minecraft/server/level/ServerLevel", "getAllEntities", "()Ljava/lang/Iterable;")
		storeLocal(iterator, "Ljava/lang/Iterable;") {
			it.createIterableForEachLoop(iterator) { localControlFlow, getter ->
				exec(ControlFlowRun(localControlFlow.continueJump, controlFlow.breakJump)) {
					getter()
					it.castType("net/minecraft/world/entity/Entity")
				}
			}
		}
	}
}

fun CodeWriter.visitForEachPlayer(exec: (ControlFlowRun, getter: () -> Unit) -> Unit) {
	val iterator = generateUniqueLocal("\$Players")
	visitGetPlayerList()
	callMethod("net/minecraft/server/players/PlayerList", "getPlayers", "()Ljava/util/List;")
	storeLocal(iterator, "Ljava/util/List;") {
		it.createListForEachLoop(iterator) { controlFlowRun, getter ->
			exec(controlFlowRun) {
				getter()
				it.castType("net/minecraft/world/entity/Entity")
			}
		}
	}
}
