/*
 * Emits JVM bytecode through CodeWriter that resolves a Minecraft entity selector and then runs a
 * caller-supplied body, either for each matching entity or depending on whether any match exists.
 * Each public generator first tries a lookup by UUID across levels, then a lookup by player name,
 * and otherwise falls back to iterateEntities. iterateEntities walks either players or all
 * entities and hands each one to checkEntityPredicates. That method filters on tags, using
 * ControlFlowRun's cont to skip an entity and brk to leave the loop. The entity reference is
 * re-pushed through a getter lambda wherever it is needed, rather than kept on the stack.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Label
import org.objectweb.asm.Opcodes

object EntitySelectorCodeGenerator {

	/**
	 * Each test calls getter again because the Set calls consume the entity reference. A failed
	 * test jumps through cont with the inverted condition: for a negated tag, IFNE skips the
	 * entity when contains() returns true. For limits other than 1 and null, indexLocal must name
	 * an int local set up by the caller, or the !! fails during generation.
	 */
	fun checkEntityPredicates(cw: CodeWriter, indexLocal: String?, selector: SelectorArgument, getter: () -> Unit, controlFlow: ControlFlowRun, exec: (() -> Unit) -> Unit) {
		if(selector.hasTags != null) {
			getter()
			cw.callMethod("net/minecraft/world/entity/Entity", "getTags", "()Ljava/util/Set;")
			cw.callInterfaceMethod("java/util/Set", "size", "()I")
			// When hasTags is true the entity must carry at least one tag, so a size of zero
			// (IFEQ) skips it. When it is false, any nonzero size skips it.
			controlFlow.cont(if(selector.hasTags!!) Opcodes.IFEQ else Opcodes.IFNE)
		}

		for(tag in selector.tags) {
			getter()
			cw.callMethod("net/minecraft/world/entity/Entity", "getTags", "()Ljava/util/Set;")
			cw.writeString(tag.data as String)
			cw.callInterfaceMethod("java/util/Set", "contains", "(Ljava/lang/Object;)Z")
			controlFlow.cont(if(tag.negated) Opcodes.IFNE else Opcodes.IFEQ)
		}

		exec(getter)

		if(selector.limit == 1) {
			controlFlow.brk()
		} else if(selector.limit != null) {
			// Count matched entities and stop once the limit is reached
			cw.methodVisitor.visitIincInsn(cw.getLocal(indexLocal!!)!!, 1)
			cw.loadLocal(indexLocal)
			cw.writeInt(selector.limit!!)

			controlFlow.brk(Opcodes.IF_ICMPGE)
		}
	}

	fun iterateEntities(cw: CodeWriter, context: GeneratorCommandContext, selector: SelectorArgument, run: (() -> Unit) -> Unit) {
		if(selector.self) {
			val skipLabel = Label()

			context.getEntity(cw)
			cw.methodVisitor.visitJumpInsn(Opcodes.IFNULL, skipLabel)

			// There is no loop here, so cont and brk both jump to skipLabel; a failed predicate or
			// a limit of 1 simply ends the block.
			checkEntityPredicates(cw, null, selector, { context.getEntity(cw) }, ControlFlowRun(
					{ opcode -> cw.methodVisitor.visitJumpInsn(opcode, skipLabel) },
					{ opcode -> cw.methodVisitor.visitJumpInsn(opcode, skipLabel) },
			), run)

			cw.methodVisitor.visitLabel(skipLabel)
			return
		}

		if(selector.entityType == "minecraft:player") {

			// Only limits other than 1 and null need a counter. Limit 1 is handled by brk, and a
			// null limit never stops early.
			if(selector.limit != 1) {
				if(selector.limit != null) {

					// The 0 pushed just before this becomes the counter's start value for
					// checkEntityPredicates.
					val uid = cw.generateUniqueLocal("\$Index")
					cw.writeInt(0)
					cw.storeLocal(uid,  "I") {
						cw.visitForEachPlayer { controlFlow, getter ->
							checkEntityPredicates(cw, uid, selector, getter, controlFlow, run)
						}
					}
				} else {
					cw.visitForEachPlayer { controlFlow, getter ->
						checkEntityPredicates(cw, null, selector, getter, controlFlow, run)
					}
				}
			} else {
				cw.visitForEachPlayer { controlFlow, getter ->
					checkEntityPredicates(cw, null, selector, getter, controlFlow, run)
				}
			}

			return

		}

		// This uses the same split as the player path, but walks every entity.
		if(selector.limit == 1 || selector.limit == null) {

			cw.visitForEachEntity { controlFlow, getter ->
				checkEntityPredicates(cw, null, selector, getter, controlFlow, run)
			}

		} else if(selector.limit != null) {

			val uid = cw.generateUniqueLocal("\$Index")
			cw.writeInt(0)
			cw.storeLocal(uid, "I") {
				cw.visitForEachEntity { controlFlow, getter ->
					checkEntityPredicates(cw, uid, selector, getter, controlFlow, run)
				}
			}

		}
	}

	/**
	 * The UUID path breaks after the first level that holds the entity, so run executes at most
	 * once. Otherwise the limit is forced to 1 so iteration stops at the first match.
	 */
	fun generateIfEntityExists(cw: CodeWriter, selector: SelectorArgument, context: GeneratorCommandContext, run: () -> Unit) {
		if(selector.entityUuid != null) {
			cw.visitForEachLevel { controlFlowRun, getter ->

				getter()
				cw.writeUUID(selector.entityUuid!!)
				cw.callMethod("net/minecraft/server/level/ServerLevel", "getEntity", "(Ljava/util/UUID;)Lnet/minecraft/world/entity/Entity;")

				cw.executeIf(Opcodes.IFNONNULL) {
					run()
					controlFlowRun.brk()
				}

			}

			return
		}

		if(selector.playerName != null) {

			cw.visitGetPlayerList()
			cw.writeString(selector.playerName!!)
			cw.callMethod("net/minecraft/server/players/PlayerList", "getPlayerByName", "(Ljava/lang/String;)Lnet/minecraft/server/level/ServerPlayer;")

			cw.executeIf(Opcodes.IFNONNULL) {
				run()
			}

			return
		}

		iterateEntities(cw, context, selector.copy(limit = 1)) {
			run()
		}
	}

	/**
	 * Every path jumps to skip as soon as any match is found, so run executes only when none was
	 * found.
	 */
	fun generateUnlessEntityExists(cw: CodeWriter, selector: SelectorArgument, context: GeneratorCommandContext, run: () -> Unit) {
		if(selector.entityUuid != null) {

			val skip = Label()

			cw.visitForEachLevel { _, getter ->

				getter()
				cw.writeUUID(selector.entityUuid!!)
				cw.callMethod("net/minecraft/server/level/ServerLevel", "getEntity", "(Ljava/util/UUID;)Lnet/minecraft/world/entity/Entity;")

				cw.executeIf(Opcodes.IFNONNULL) {
					cw.methodVisitor.visitJumpInsn(Opcodes.GOTO, skip)
				}

			}

			run()

			cw.methodVisitor.visitLabel(skip)
			return
		}

		if(selector.playerName != null) {

			cw.visitGetPlayerList()
			cw.writeString(selector.playerName!!)
			cw.callMethod("net/minecraft/server/players/PlayerList", "getPlayerByName", "(Ljava/lang/String;)Lnet/minecraft/server/level/ServerPlayer;")

			cw.executeIf(Opcodes.IFNULL, block = run)
			return
		}

		val skip = Label()

		iterateEntities(cw, context, selector.copy(limit = 1)) {
			cw.methodVisitor.visitJumpInsn(Opcodes.GOTO, skip)
		}

		run()

		cw.methodVisitor.visitLabel(skip)
	}

	/**
	 * The UUID result is stored in a local so the body's getter can reload it, and the loop breaks
	 * after the first level that contains the entity.
	 */
	fun generateForEachEntity(cw: CodeWriter, selector: SelectorArgument, context: GeneratorCommandContext, run: (() -> Unit) -> Unit) {

		if(selector.entityUuid != null) {
			cw.visitForEachLevel { controlFlowRun, getter ->

				getter()
				cw.writeUUID(selector.entityUuid!!)
				cw.callMethod("net/minecraft/server/level/ServerLevel", "getEntity", "(Ljava/util/UUID;)Lnet/minecraft/world/entity/Entity;")

				val entityLocal = cw.generateUniqueLocal("\$Entity")

				cw.storeLocal(entityLocal, "Lnet/minecraft/world/entity/Entity;") {

					cw.loadLocal(entityLocal)

					cw.executeIf(Opcodes.IFNONNULL) {

						run {
							cw.loadLocal(entityLocal)
						}

						controlFlowRun.brk()
					}

				}

			}

			return
		}

		if(selector.playerName != null) {

			cw.visitGetPlayerList()
			cw.writeString(selector.playerName!!)
			cw.callMethod("net/minecraft/server/players/PlayerList", "getPlayerByName", "(Ljava/lang/String;)Lnet/minecraft/server/level/ServerPlayer;")

			val playerLocal = cw.generateUniqueLocal("\$Player")

			cw.storeLocal(playerLocal, "Lnet/minecraft/server/level/ServerPlayer;") {

				cw.loadLocal(playerLocal)

				cw.executeIf(Opcodes.IFNONNULL) {

					run {
						cw.loadLocal(playerLocal)
					}

				}

			}

			return
		}

		// Other selectors keep their own limit and predicates.
		iterateEntities(cw, context, selector, run)
	}

}
