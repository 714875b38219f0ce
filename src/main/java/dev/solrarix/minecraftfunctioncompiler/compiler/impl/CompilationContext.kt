/*
 * Lowers high-level compiler requests such as score reads, selectors, scopes and positions into a
 * tree of IL instructions. Each context is immutable and carries highestLocal (the next free local
 * slot), optional cached entity, world, position and rotation locations, and the addInstruction
 * sink. Most methods allocate a LocationData or ScopeData at highestLocal and emit one instruction
 * through the sink. They then call exec with a context from a block helper built around that
 * instruction's children, so nested callbacks emit code inside the parent.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler.impl

import dev.solrarix.minecraftfunctioncompiler.compiler.ICompilationContext
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates
import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import dev.solrarix.minecraftfunctioncompiler.il.Instructions
import dev.solrarix.minecraftfunctioncompiler.il.LocationData
import dev.solrarix.minecraftfunctioncompiler.il.ScopeData
import java.util.UUID

data class CompilationContext(val highestLocal: Int = 0,
                              val currentEntity: LocationData? = null,
                              val currentWorld: LocationData? = null,
                              val currentPosition: LocationData? = null,
                              val currentRotation: LocationData? = null,

                              val addInstruction: (Instruction) -> Unit): ICompilationContext {

    /**
     * Each null argument keeps the current value, so with() can replace a location or the sink but
     * never clear one back to null; with(highestLocal = 4) changes only the slot counter.
     */
    override fun with(highestLocal: Int?, currentEntity: LocationData?, currentWorld: LocationData?,
                      currentPosition: LocationData?, currentRotation: LocationData?,
                      addInstruction: ((Instruction) -> Unit)?): ICompilationContext {
        return copy(
            highestLocal ?: this.highestLocal,
            currentEntity ?: this.currentEntity,
            currentWorld ?: this.currentWorld,
            currentPosition ?: this.currentPosition,
            currentRotation ?: this.currentRotation,
            addInstruction ?: this.addInstruction
        )
    }

    /**
     * Exactly one of the two flags must be true; the storage local at highestLocal becomes
     * ResultStorage.result or .success to match, and exec emits into the createResultStorage
     * instruction's children.
     */
    override fun withResultStorage(requireResult: Boolean, requireSuccess: Boolean, exec: (ICompilationContext, ResultStorage) -> Unit) {
        if(requireResult == requireSuccess)
            throw UnsupportedOperationException("calling withResultStorage() with requireResult == requireSuccess is not supported")
        val storage = LocationData(highestLocal)
        val obj = if(requireResult) ResultStorage(result = storage) else ResultStorage(success = storage)
        val resultInstr = Instructions.createResultStorage(storage)
        addInstruction(resultInstr)
        exec(withResultStorageBlock(resultInstr.children), obj)
    }

    /**
     * With autoCreate, exec writes straight into the scoreData instruction's children; otherwise
     * an ifNotNull guard is attached to it and exec writes inside that guard, so the nested code
     * depends on the score existing.
     */
    override fun getScoreData(objective: LocationData, name: LocationData, autoCreate: Boolean, exec: (ICompilationContext, LocationData) -> Unit) {
        val data = LocationData(highestLocal)
        val instr = Instructions.scoreData(objective, name, data, autoCreate)
        addInstruction(instr)

        if(autoCreate) {
            exec(getScoreDataAutoBlock(instr.children), data)
        } else {
            val notNull = Instructions.ifNotNull(data)
            instr.with(notNull)
            exec(getScoreDataNotNullBlock(notNull.children), data)
        }
    }

    override fun forPosition(pos: WorldCoordinates, exec: (ICompilationContext, LocationData) -> Unit) {
        getPosition(forPositionBlock(pos, exec))
    }

    /**
     * A cached world is handed to exec in the same context with no instruction emitted; otherwise
     * it is derived through forCurrentEntity. getPosition and getRotation below follow the same
     * pattern.
     */
    override fun getWorld(exec: (ICompilationContext, LocationData) -> Unit) {
        if(currentWorld != null)
            exec(this, currentWorld)
        else
            forCurrentEntity(getWorldBlock(exec))
    }
    override fun getPosition(exec: (ICompilationContext, LocationData) -> Unit) {
        if(currentPosition != null)
            exec(this, currentPosition)
        else
            forCurrentEntity(getPositionBlock(exec))
    }
    override fun getRotation(exec: (ICompilationContext, LocationData) -> Unit) {
        if(currentRotation != null)
            exec(this, currentRotation)
        else
            forCurrentEntity(getRotationBlock(exec))
    }

    /**
     * The scope instruction is added before exec runs, so everything exec emits lands in its
     * children.
     */
    override fun forScope(exec: (ICompilationContext, ScopeData) -> Unit) {
        val scope = ScopeData(highestLocal)
        val scopeInstr = Instructions.scope(scope)
        addInstruction(scopeInstr)

        exec(forScopeBlock(scopeInstr.children), scope)
    }

    /**
     * Objective lookups are always guarded, so exec's code sits inside ifNotNull on the looked-up
     * objective.
     */
    override fun getObjective(name: String, exec: (ICompilationContext, LocationData) -> Unit) {
        val data = LocationData(highestLocal)
        val notNull = Instructions.ifNotNull(data)
        addInstruction(Instructions.getObjective(data, name).with(notNull))
        exec(getObjectiveBlock(notNull.children), data)
    }

    /**
     * all is checked before name, and name before selector; if none is set, exec is never called.
     * With single, the selector's limit is forced to 1, so forSelector exits after the first match
     * instead of using a limiter.
     */
    override fun forScoreHolder(holder: ScoreHolderArgument, exec: (ICompilationContext, LocationData) -> Unit) {
        if(holder.all) {
            forEachScoreHolder(holder.single, exec)
        } else if(holder.name != null) {
            exec(this, LocationData(name=holder.name))
        } else if(holder.selector != null) {
            forSelector(if(holder.single) holder.selector.copy(limit = 1) else holder.selector, forScoreHolderBlock(exec))
        }
    }

    override fun getScoreboardName(entity: LocationData, exec: (ICompilationContext, LocationData) -> Unit) {
        val name = LocationData(highestLocal)
        val instr = Instructions.getScoreboardName(entity, name)
        addInstruction(instr)
        exec(getScoreboardNameBlock(instr.children), name)
    }

    /**
     * Both branches open a scope; only the block helper differs, depending on whether a current
     * entity is known.
     */
    override fun forCurrentEntity(exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        if(currentEntity != null)
            forScope(forCurrentEntityBlock(exec))
        else
            forScope(forCurrentEntityElseBlock(exec))
    }

    override fun forEachEntity(exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        forScope(forEachEntityBlock(exec))
    }
    override fun forEachPlayer(exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        forScope(forEachPlayerBlock(exec))
    }

    override fun forEntity(entityUuid: UUID, exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        forScope(forEntityBlock(entityUuid, exec))
    }

    override fun forPlayer(playerName: String, exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        forScope(forPlayerBlock(playerName, exec))
    }

    override fun forEachScoreHolder(single: Boolean, exec: (ICompilationContext, LocationData) -> Unit) {
        val holder = LocationData(highestLocal)
        val instr = Instructions.forScoreHolders(holder, single)
        addInstruction(instr)
        exec(forEachScoreHolderBlock(instr.children), holder)
    }

    /**
     * A limit other than null or 1 wraps the iteration in a limiter scope: limit = 5 with
     * highestLocal = 3 puts the limiter in slot 3 and gives the inner context highestLocal = 4 and
     * a sink into the limiter's children.
     */
    override fun forSelector(selector: SelectorArgument, exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit) {
        var context: ICompilationContext = this
        var limiterScope: ScopeData? = null
        if(selector.limit?.equals(1) != true && selector.limit != null) {
            limiterScope = ScopeData(highestLocal)
            val limiterInstr = Instructions.limiter(limiterScope, selector.limit)
            context = with(highestLocal + 1, addInstruction = { limiterInstr.children.add(it) })
            // The limiter is added after the inner context is built; the inner sink writes to
            // limiterInstr.children only when called.
            addInstruction(limiterInstr)
        }

        // Only the first matching source is used: playerName, then entityUuid, then self, then
        // selectPlayers, otherwise every entity.
        if(selector.playerName != null) {
            context.forPlayer(selector.playerName, forSelectorPlayerBlock(selector, exec, limiterScope))
        } else if(selector.entityUuid != null) {
            context.forEntity(selector.entityUuid, forSelectorEntityBlock(selector, exec, limiterScope))
        } else if(selector.self) {
            context.forCurrentEntity(forSelectorSelfBlock(selector, exec, limiterScope))
        } else if(selector.selectPlayers) {
            context.forEachPlayer(forSelectorSelectPlayersBlock(selector, exec, limiterScope))
        } else {
            context.forEachEntity(forSelectorEntitiesBlock(selector, exec, limiterScope))
        }
    }

    // Nests every selector condition inside the previous one; exec runs inside the innermost check
    private fun forSelectorCheckEntityCondition(selector: SelectorArgument, exec: (ICompilationContext, LocationData, ScopeData, ScopeData) -> Unit, limiterScope: ScopeData?, cc: ICompilationContext, entity: LocationData, brk: ScopeData, cont: ScopeData) {
        var context = cc
        // The chain starts with a null check on entity, so every later condition is nested under
        // it.
        val notNull = Instructions.ifNotNull(entity)
        val stacker = InstructionStacker(notNull)
        if(selector.entityTypes != null) {
            stacker.stackInstruction(Instructions.checkEntityTypes(entity, selector.entityTypes.data, selector.entityTypes.negated))
        }
        if(selector.gamemode != null) {
            stacker.stackInstruction(Instructions.checkGamemode(entity, selector.gamemode.data, selector.gamemode.negated))
        }
        selector.tags.forEach {
            stacker.stackInstruction(Instructions.checkEntityTag(entity, it.data, it.negated))
        }
        if(selector.hasTags != null) {
            stacker.stackInstruction(Instructions.checkEntityTags(entity, selector.hasTags))
        }
        // The rotation temporary takes slot cc.highestLocal, and the context is bumped so later
        // score lookups and exec do not reuse that slot.
        if(selector.yaw != null || selector.pitch != null) {
            val rotation = LocationData(cc.highestLocal)
            stacker.stackInstruction(Instructions.getEntityRotation(entity, rotation))
            stacker.stackInstruction(Instructions.checkRotation(rotation, selector.yaw, selector.pitch))
            context = context.with(highestLocal = cc.highestLocal + 1)
        }
        if(selector.team != null) {
            stacker.stackInstruction(Instructions.checkTeam(entity, selector.team.data, selector.team.negated))
        }
        if(selector.hasTeam != null) {
            stacker.stackInstruction(Instructions.hasTeam(entity, selector.hasTeam))
        }
        if(selector.scores.isNotEmpty()) {
            for((obj, value) in selector.scores) {
                // Each objective lookup is emitted through the stacker, so it nests like the other
                // conditions, and the comparison against value is built inside it.
                context.with(addInstruction = stacker::stackInstruction).getObjective(obj) { inner, objective ->
                    inner.getScoreboardName(entity, checkEntityConditionScoreboardBlock(objective, value, stacker, context))
                }
            }
        }
        // exec emits into the innermost condition's children, so its body sits under every check.
        val exec1 = stacker.current
        exec(context.with(addInstruction = exec1.children::add), entity, brk, cont)
        // Limit 1 exits brk after the body so iteration stops at the first match; any other
        // non-null limit uses the limiter scope, which forSelector creates in exactly that case.
        if(selector.limit == 1) {
            exec1.with(Instructions.exitScope(brk))
        } else if(selector.limit != null) {
            exec1.with(Instructions.checkLimit(limiterScope!!))
        }

        // The chain is added to the caller's sink only after exec has filled it, so it is attached
        // as one finished instruction tree.
        cc.addInstruction(stacker.base)
    }

}
