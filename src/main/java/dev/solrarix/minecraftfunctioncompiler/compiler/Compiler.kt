/*
 * Lowers parsed Minecraft command trees into a tree of IL instructions. The public compile gives
 * each top-level command its own CompilationContext, and all of these contexts append into one
 * shared list. The private compile picks a case by command type. Execute subcommands recurse into
 * their nested "command" parameter with a derived context, usually one whose addInstruction feeds
 * the children of a wrapping instruction, so nesting in the source becomes nesting in the output.
 * Local slot numbers, the current entity, world, position and rotation, and a ResultStorage are
 * passed down through these contexts.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler

import dev.solrarix.minecraftfunctioncompiler.commands.CommandTypes
import dev.solrarix.minecraftfunctioncompiler.compiler.impl.CompilationContext
import dev.solrarix.minecraftfunctioncompiler.compiler.impl.ResultStorage
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.parser.Command

/**
 * Returns only top-level instructions; nested ones live in the children lists of their parents.
 */
fun compile(commands: List<Command>): List<Instruction> {
    val instructions = ArrayList<Instruction>()
    commands.forEach {
        // A fresh context per command means local slot numbering and execution state start over
        // for every top-level command; only the target list is shared.
        compile(CompilationContext(addInstruction = instructions::add), it)
    }
    return instructions
}

/**
 * Emits output only through context.addInstruction, so where instructions land is decided by the
 * context the caller passes. result is the storage a value-producing command writes into; it
 * defaults to a new ResultStorage when the caller gives none.
 */
private fun compile(context: ICompilationContext, command: Command?, result: ResultStorage = ResultStorage()) {
    // A null command ends recursion quietly, so an execute chain whose nested "command" is absent
    // still emits its wrapping instruction, just with no children.
    if(command == null) return
    val type = command.type

    when(type) {
        // The attribute instance goes in the first free local slot, highestLocal; nothing nested
        // is compiled here, so highestLocal is not raised to reserve it.
        CommandTypes.ATTRIBUTE_BASE_SET -> context.forSelector(command.get("target")) { entity, _, _ ->
            val attrLocation = LocationData(highestLocal)
            // The entity must pass the living_entity type check, then the attribute is fetched
            // into the slot, and the base is set only when that slot is non-null; the parsed
            // number is widened, so an Int 20 becomes 20.0.
            addInstruction(Instructions.checkEntityTypes(entity, listOf(DataLocation("minecraftfunctioncompiler", "living_entity")), false).with(
                Instructions.getAttributeInstance(entity, attrLocation, command.get("attribute")).with(
                    Instructions.ifNotNull(attrLocation).with(
                        Instructions.setAttributeBase(attrLocation, command.get<Number>("value").toDouble())
                    )
                )
            ))
        }
        CommandTypes.EXECUTE_ALIGN -> context.getPosition { positionId ->
            val newPosition = LocationData(highestLocal)
            val instruction = Instructions.alignPosition(positionId, newPosition, command.get("swizzle"))
            // The nested command sees the aligned position and a highestLocal one higher, so its
            // own locals don't reuse the slot, and its instructions go into the align
            // instruction's children.
            compile(this.with(highestLocal = highestLocal + 1, position = newPosition, addInstruction = instruction.children::add), command.get("command"), result)
            // The align instruction is attached to the parent after the nested command has filled
            // its children.
            addInstruction(instruction)
        }
        // Only the executing entity changes; the caller's result storage is passed through, so a
        // store result score around execute as still receives the value.
        CommandTypes.EXECUTE_AS -> context.forSelector(command.get("targets")) { entity, _, _ ->
            compile(this.with(entity = entity), command.get("command"), result)
        }
        CommandTypes.EXECUTE_AT -> context.forSelector(command.get("targets")) { entity, _, _ ->
            val world = LocationData(highestLocal)
            val position = LocationData(highestLocal + 1)
            val rotation = LocationData(highestLocal + 2)
            val execInstruction = Instructions.getEntityRotation(entity, rotation)
            // The getters nest world, then position, then rotation; only the innermost rotation
            // instruction receives the nested command, so it runs after all three values are
            // loaded.
            val instruction = Instructions.getEntityWorld(entity, world).with(
                Instructions.getEntityPosition(entity, position).with(execInstruction))

            compile(this.with(highestLocal = highestLocal + 3, world = world, position = position, rotation = rotation, addInstruction = execInstruction.children::add), command.get("command"), result)
            addInstruction(instruction)
        }
        // A single match is enough to decide the condition
        CommandTypes.EXECUTE_IF_ENTITY -> context.forSelector(command.get<SelectorArgument>("entities").copy(limit = 1)) { _, _, _ ->
            compile(this, command.get("command"))
        }
        // The nested command goes into the condition instruction's children; it gets no result
        // argument, so it writes to a fresh ResultStorage rather than the caller's.
        CommandTypes.EXECUTE_IF_SCORE_RANGE -> context.getObjective(command.get("targetObjective")) { objective ->
            forScoreHolder(command.get<ScoreHolderArgument>("target").single()) { scoreHolder ->
                val instruction = Instructions.ifScoreInRange(objective, scoreHolder, command.get("range"))
                compile(this.with(addInstruction = instruction.children::add), command.get("command"))
                addInstruction(instruction)
            }
        }
        // Same shape as the range check, but compares the target's score with the source's score
        // in sourceObjective using the given operation.
        CommandTypes.EXECUTE_IF_SCORE_COMPARE -> context.getObjective(command.get("targetObjective")) { targetObjective ->
            forScoreHolder(command.get<ScoreHolderArgument>("target").single()) { target ->
                val instruction = Instructions.ifScoreCompare(targetObjective, target, command.get("operation"), command.get("source"), command.get("sourceObjective"))
                compile(this.with(addInstruction = instruction.children::add), command.get("command"))
                addInstruction(instruction)
            }
        }
        // Only the position is swapped, through a copy of the context; entity, world, rotation and
        // local numbering are kept, and the caller's result is passed through.
        CommandTypes.EXECUTE_POSITIONED_POS -> context.forPosition(command.get("position")) { position ->
            compile((this as CompilationContext).copy(position = position), command.get("command"), result)
        }
        // The storage from withResultStorage(true) is handed to the nested command, so a
        // value-producing command such as scoreboard players get writes into it.
        CommandTypes.EXECUTE_STORE_RESULT_SCORE -> context.withResultStorage(true) { res ->
            compile(this, command.get("command"), res)
            // Runs after compiling, on the same nested command, before any store instruction is
            // emitted.
            res.checkRequirements(command.get("command"))
            // Store instructions, one per score holder, come after the nested command's
            // instructions, so they follow the code that fills res.
            getObjective(command.get("objective")) { objective ->
                forScoreHolder(command.get<ScoreHolderArgument>("targets")) { scoreHolder ->
                    addInstruction(Instructions.storeResultScore(res, objective, scoreHolder))
                }
            }
        }
        // Inside a fresh scope, finding even one matching entity emits an exit from that scope.
        CommandTypes.EXECUTE_UNLESS_ENTITY -> context.forScope { unlessScope ->
            // A single match is enough to decide the condition; it leaves the scope before the
            // nested command
            forSelector(command.get<SelectorArgument>("entities").copy(limit = 1)) { _, _, _ -> addInstruction(Instructions.exitScope(unlessScope)) }
            // Compiled after the exit and in the same scope, so the nested command is reached only
            // when no entity matched.
            compile(this, command.get("command"))
        }
        // Mirror of the if-score range case, using the negated condition instruction.
        CommandTypes.EXECUTE_UNLESS_SCORE_RANGE -> context.getObjective(command.get("targetObjective")) { objective ->
            forScoreHolder(command.get<ScoreHolderArgument>("target").single()) { scoreHolder ->
                val instruction = Instructions.unlessScoreInRange(objective, scoreHolder, command.get("range"))
                compile(this.with(addInstruction = instruction.children::add), command.get("command"))
                addInstruction(instruction)
            }
        }
        // Mirror of the if-score compare case, using the negated comparison.
        CommandTypes.EXECUTE_UNLESS_SCORE_COMPARE -> context.getObjective(command.get("targetObjective")) { targetObjective ->
            forScoreHolder(command.get<ScoreHolderArgument>("target").single()) { target ->
                val instruction = Instructions.unlessScoreCompare(targetObjective, target, command.get("operation"), command.get("source"), command.get("sourceObjective"))
                compile(this.with(addInstruction = instruction.children::add), command.get("command"))
                addInstruction(instruction)
            }
        }
        // The call receives the current entity, world, position and rotation, so an enclosing
        // execute as, at, positioned or align carries into the called functions.
        CommandTypes.FUNCTION -> context.addInstruction(Instructions.callFunctions(command.get<List<DataLocation>>("functions"), context.currentEntity, context.currentWorld, context.currentPosition, context.currentRotation))
        CommandTypes.GAMEMODE -> context.forSelector(command.get("targets")) { entity, _, _ ->
            addInstruction(Instructions.setGamemode(entity, command.get("gamemode")))
        }
        CommandTypes.KILL -> context.forSelector(command.get("targets")) { entity, _, _ ->
            addInstruction(Instructions.killEntity(entity))
        }
        CommandTypes.SCOREBOARD_PLAYERS_ADD -> context.getObjective(command.get("objective")) { objective ->
            forScoreHolder(command.get("targets")) { scoreHolder ->
                addInstruction(Instructions.addScore(objective, scoreHolder, command.get("score")))
            }
        }
        // Writes into result, which is the storage from an enclosing store result score, or a
        // fresh one otherwise.
        CommandTypes.SCOREBOARD_PLAYERS_GET -> context.getObjective(command.get("objective")) { objective ->
            forScoreHolder(command.get("target")) { scoreHolder ->
                addInstruction(Instructions.getScore(objective, scoreHolder, result))
            }
        }
        // The operation is emitted inside its own scope, and that scope is handed to
        // scoreOperation as its exceptionScope.
        CommandTypes.SCOREBOARD_PLAYERS_OPERATION -> context.forScope { exceptionScope ->
            getObjective(command.get("targetObjective")) { targetObjective ->
                forScoreHolder(command.get("targets")) { target ->
                    addInstruction(Instructions.scoreOperation(targetObjective, target, command.get("operation"), command.get("source"), command.get("sourceObjective"), exceptionScope))
                }
            }
        }
        CommandTypes.SCOREBOARD_PLAYERS_SET -> context.getObjective(command.get("objective")) { objective ->
            forScoreHolder(command.get("targets")) { scoreHolder ->
                addInstruction(Instructions.setScore(objective, scoreHolder, command.get("score")))
            }
        }
        CommandTypes.SCOREBOARD_PLAYERS_REMOVE -> context.getObjective(command.get("objective")) { objective ->
            forScoreHolder(command.get("targets")) { scoreHolder ->
                addInstruction(Instructions.removeScore(objective, scoreHolder, command.get("score")))
            }
        }
        CommandTypes.SCOREBOARD_PLAYERS_RESET -> {
            // Whether the objective parameter is present picks the form: if present, one objective
            // is reset for each holder; if absent, all of each holder's scores are reset.
            if(command.params.containsKey("objective")) {
                context.getObjective(command.get("objective")) { objective ->
                    forScoreHolder(command.get<ScoreHolderArgument>("targets")) { scoreHolder ->
                        addInstruction(Instructions.resetScore(objective, scoreHolder))
                    }
                }
            } else {
                context.forScoreHolder(command.get<ScoreHolderArgument>("targets")) { scoreHolder ->
                    addInstruction(Instructions.resetScores(scoreHolder))
                }
            }
        }
        // One tag instruction is emitted for each matched entity.
        CommandTypes.TAG_ADD -> context.forSelector(command.get("targets")) { entity, _, _ ->
            addInstruction(Instructions.addEntityTag(entity, command.get("name")))
        }
        CommandTypes.TAG_REMOVE -> context.forSelector(command.get("targets")) { entity, _, _ ->
            addInstruction(Instructions.removeEntityTag(entity, command.get("name")))
        }
    }
}
