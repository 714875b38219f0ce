/*
 * Lowers command syntax into a flat list of IL instructions by keeping a stack of context records.
 * Each record holds the command source stack and any cached entity, world, position, rotation and
 * anchor, plus the label where that context's code goes. Methods that open a loop, lookup or
 * filter write their setup code and mark a new label. They then push a narrowed context and return
 * a CompilationData handle whose stack count tells how many pushes it stands for. Callers write
 * body code into the innermost context and close the handles, as the try blocks here do. end()
 * then returns the instructions once only the root record is left.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.AABB;
import dev.solrarix.minecraftfunctioncompiler.data.AdvancementData;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.DoubleRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData;
import dev.solrarix.minecraftfunctioncompiler.data.PredicateData;
import dev.solrarix.minecraftfunctioncompiler.data.RotationCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreAccessorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorAdvancementCheck;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument;
import dev.solrarix.minecraftfunctioncompiler.data.SelectorSort;
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.locations.AdvancementProgress;
import dev.solrarix.minecraftfunctioncompiler.data.locations.CommandSourceStack;
import dev.solrarix.minecraftfunctioncompiler.data.locations.CriterionProgress;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Entity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.EntityTypeValue;
import dev.solrarix.minecraftfunctioncompiler.data.locations.GameType;
import dev.solrarix.minecraftfunctioncompiler.data.locations.ItemStack;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtCompound;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtList;
import dev.solrarix.minecraftfunctioncompiler.data.locations.NbtTag;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Objective;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Player;
import dev.solrarix.minecraftfunctioncompiler.data.locations.PlayerAdvancements;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Score;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Team;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec2;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec3;
import dev.solrarix.minecraftfunctioncompiler.data.locations.World;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.ObjectComparisonType;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.Instructions;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;
import dev.solrarix.minecraftfunctioncompiler.registry.DataRegistries;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

/**
 * A jump to a context's end label skips the rest of that context's body. For a plain lookup this
 * means the command does nothing for that case. Inside a loop it lands on the step that moves to
 * the next element, so a failed filter acts like a continue.
 */
public class CompilationContext {

	/**
	 * Location of the function being compiled; it is returned by getSource() and attached to the
	 * diagnostics raised in end() and forScoreHolder().
	 */
	private final DataLocation source;
	/**
	 * Context records with the innermost on top; the constructor pushes the root record, and end()
	 * requires it to be the only one left.
	 */
	private final Stack<CompilationContextData> stack = new Stack<>();
	/**
	 * Hands out the integer ids behind every local made by createLocal().
	 */
	private final UniqueIdTracker idTracker = new UniqueIdTracker();
	/**
	 * One writer is shared by every method; code goes in either through a context record or
	 * directly before a chosen label.
	 */
	public final InstructionWriter instructionWriter = new InstructionWriter();

	/**
	 * The command source stack is loaded before the function's end label, ahead of anything
	 * written through the root context. The root context then takes that end label as its own, so
	 * top-level code is placed before the end.
	 */
	public CompilationContext(DataLocation source) {
		this.source = source;
		// This local is the source every later stack read (entity, position, rotation, world)
		// starts from.
		LocationData<CommandSourceStack> commandStack = createLocal();
		instructionWriter.addInstructionBefore(Instructions.getCommandStack(commandStack), instructionWriter.getEndLabel());
		enterWith(CompilationContextData.create(commandStack, instructionWriter.getEndLabel()));
	}

	public DataLocation getSource() {
		return source;
	}

	/**
	 * Pushes data and wraps value with stackCount, the number of context pushes the handle
	 * accounts for; composite helpers pass the sum of their parts plus one for this push.
	 */
	public <T> CompilationData<T> enterWithValue(CompilationContextData data, T value, int stackCount) {
		enterWith(data);
		return new CompilationData<>(this, data, value, stackCount);
	}

	public <T> CompilationData<T> enterWithValue(CompilationContextData data, T value) {
		return enterWithValue(data, value, 1);
	}

	/**
	 * Used where only a change of context is wanted, as for the selection scope in
	 * getSelectorList.
	 */
	public CompilationData<Object> enterWithoutValue(CompilationContextData data) {
		return enterWithValue(data, null, 1);
	}

	public CompilationData<Object> enterLocalScope() {
		return enterLocalScope(current());
	}

	/**
	 * Marks the current insertion point and pushes a copy of data that inserts there. Code written
	 * through the returned handle goes before this label, and anything written later through data
	 * follows it.
	 */
	public CompilationData<Object> enterLocalScope(CompilationContextData data) {
		LabelData codeLocation = data.writeLabel(instructionWriter);
		return enterWithValue(data.withContextLabel(codeLocation), null, 1);
	}

	/**
	 * Stack.peek throws EmptyStackException once every record, the root included, has been popped.
	 */
	public CompilationContextData current() {
		return stack.peek();
	}

	public void enterWith(CompilationContextData data) {
		stack.push(data);
	}

	/**
	 * Only valid at the root: if any entered context has not been exited, more than one record
	 * remains and a compile error is raised instead of returning the code.
	 */
	public List<Instruction> end() {
		if(stack.size() == 1) {
			return instructionWriter.getInstructions();
		}else {
			throw new DiagnosticException(Diagnostic.compileError("command.compile.unexpected_context_end", source, "end() called while not at root context"));
		}
	}

	/**
	 * One call undoes one push, so a handle whose stackCount is n corresponds to n calls.
	 */
	public void exit() {
		stack.pop();
	}

	/**
	 * Goes through the innermost context, so the instruction lands at that context's insertion
	 * point.
	 */
	public void writeInstruction(Instruction instruction) {
		current().writeInstruction(instructionWriter, instruction);
	}

	public int createId() {
		return idTracker.createId();
	}

	/**
	 * The type parameter only types the reference at compile time; the id from createId() is what
	 * tells locals apart.
	 */
	public <T> LocationData<T> createLocal() {
		return LocationData.ofLocal(createId());
	}

	/**
	 * A static template folds into a string constant and emits no code. A dynamic one emits
	 * loadMacro into a new local at the current context's insertion point.
	 */
	public LocationData<String> getResolvedStringMacro(MacroTemplate<String> macro) {
		if(macro.isStatic()) {
			return LocationData.ofString(macro.getStaticValue());
		}else {
			LocationData<String> macroString = createLocal();
			writeInstruction(Instructions.loadMacro(macroString, macro));
			return macroString;
		}
	}

	/**
	 * Integer form of getResolvedStringMacro: constant when static, otherwise a loadMacro into a
	 * new local.
	 */
	public LocationData<Integer> getResolvedIntegerMacro(MacroTemplate<Integer> macro) {
		if(macro.isStatic()) {
			return LocationData.ofInteger(macro.getStaticValue());
		}else {
			LocationData<Integer> macroInt = createLocal();
			writeInstruction(Instructions.loadMacro(macroInt, macro));
			return macroInt;
		}
	}

	/**
	 * Returns the entity already cached in the context without pushing (count 0). Otherwise it
	 * reads the entity from the command source stack and jumps past the body when there is none.
	 * It then pushes a context that caches the entity, so later calls in the same scope reuse this
	 * local.
	 */
	public CompilationData<LocationData<? extends Entity>> getCurrentEntity() {
		CompilationContextData data = current();

		if(data.currentEntity() != null) {
			return new CompilationData<>(this, data, data.currentEntity(), 0);
		}

		LocationData<Entity> entity = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getStackEntity(entity, data.commandSourceStack()));
		data.writeInstruction(instructionWriter, Instructions.ifNullJump(entity, data.contextEndLabel()));
		// The label is placed after the null jump, so body code written into the pushed context
		// runs only when an entity exists.
		LabelData codeLocation = data.writeLabel(instructionWriter);
		return enterWithValue(data.withContextLabel(codeLocation).withCurrentEntity(entity), entity);
	}

	/**
	 * Same as getCurrentEntity but with no null jump, so the body also runs when the source has no
	 * entity and the local may then hold null.
	 */
	public CompilationData<LocationData<? extends Entity>> getCurrentNullableEntity() {
		CompilationContextData data = current();

		if(data.currentEntity() != null) {
			return new CompilationData<>(this, data, data.currentEntity(), 0);
		}

		LocationData<Entity> entity = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getStackEntity(entity, data.commandSourceStack()));
		LabelData codeLocation = data.writeLabel(instructionWriter);
		return enterWithValue(data.withContextLabel(codeLocation).withCurrentEntity(entity), entity);
	}

	/**
	 * Caches the source position in a pushed context; no label or null check is written, only the
	 * cached value is added.
	 */
	public CompilationData<LocationData<Vec3>> getPosition() {
		CompilationContextData data = current();

		if(data.currentPosition() != null) {
			return new CompilationData<>(this, data, data.currentPosition(), 0);
		}

		LocationData<Vec3> position = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getStackPosition(position, data.commandSourceStack()));
		// Later getPosition calls inside the returned context hit the cache branch above and emit
		// nothing.
		return enterWithValue(data.withCurrentPosition(position), position);
	}

	/**
	 * Rotation counterpart of getPosition, with the same caching and count-0 reuse.
	 */
	public CompilationData<LocationData<Vec2>> getRotation() {
		CompilationContextData data = current();

		if(data.currentRotation() != null) {
			return new CompilationData<>(this, data, data.currentRotation(), 0);
		}

		LocationData<Vec2> rotation = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getStackRotation(rotation, data.commandSourceStack()));
		return enterWithValue(data.withCurrentRotation(rotation), rotation);
	}

	/**
	 * World counterpart of getPosition, read from the command source stack once per scope.
	 */
	public CompilationData<LocationData<World>> getWorld() {
		CompilationContextData data = current();

		if(data.currentWorld() != null) {
			return new CompilationData<>(this, data, data.currentWorld(), 0);
		}

		LocationData<World> world = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getStackWorld(world, data.commandSourceStack()));
		return enterWithValue(data.withCurrentWorld(world), world);
	}

	/**
	 * Local coordinates need the entity, position and rotation, so up to three contexts are
	 * entered before the offset is worked out; the returned handle counts all their pushes plus
	 * one for its own.
	 */
	public CompilationData<LocationData<Vec3>> applyPosition(WorldCoordinates pos) {
		if(pos.localCoordinates()) {
			CompilationData<LocationData<? extends Entity>> entityData = getCurrentNullableEntity();
			CompilationData<LocationData<Vec3>> positionData = getPosition();
			CompilationData<LocationData<Vec2>> rotationData = getRotation();

			// The offset starts at 0, which is what stays for any other anchor value and whenever
			// the source has no entity.
			LocationData<Double> offset = createLocal();
			rotationData.writeInstruction(Instructions.assign(offset, LocationData.ofDouble(0D)));

			LocationData<Vec3> position = createLocal();
			// With the EYES anchor the offset becomes the entity's eye height. The three
			// instructions go before skipCode, a label placed at the rotation context's end, so a
			// null entity jumps straight past them and the offset stays 0.
			if(rotationData.data().currentAnchor() == LocationAnchor.EYES) {
				LabelData skipCode = instructionWriter.createLabelBefore(rotationData.endLabel());
				LocationData<Double> reassignedOffset = createLocal();
				instructionWriter.addInstructionBefore(Instructions.ifNullJump(entityData.content(), skipCode), skipCode);
				instructionWriter.addInstructionBefore(Instructions.getEyeHeight(reassignedOffset, entityData.content()), skipCode);
				instructionWriter.addInstructionBefore(Instructions.assign(offset, reassignedOffset), skipCode);
			}else if(rotationData.data().currentAnchor() == null) {
				LabelData skipCode = instructionWriter.createLabelBefore(rotationData.endLabel());
				LocationData<Double> reassignedOffset = createLocal();
				instructionWriter.addInstructionBefore(Instructions.ifNullJump(entityData.content(), skipCode), skipCode);
				instructionWriter.addInstructionBefore(Instructions.getAnchorOffset(reassignedOffset, rotationData.data().commandSourceStack(), entityData.content()), skipCode);
				instructionWriter.addInstructionBefore(Instructions.assign(offset, reassignedOffset), skipCode);
			}
			// Written after skipCode, so it runs whichever offset was chosen.
			rotationData.writeInstruction(Instructions.applyLocalPositionWorld(position, positionData.content(), rotationData.content(), offset, pos));
			return enterWithValue(rotationData.data(), position, entityData.stackCount() + positionData.stackCount() + rotationData.stackCount() + 1);
		}else {
			CompilationData<LocationData<Vec3>> positionData = getPosition();
			LocationData<Vec3> position = createLocal();
			positionData.writeInstruction(Instructions.applyPositionWorld(position, positionData.content(), pos));
			return enterWithValue(positionData.data(), position, positionData.stackCount() + 1);
		}
	}

	/**
	 * The rotation argument is applied to the source rotation into a new local; the handle counts
	 * getRotation's pushes plus one.
	 */
	public CompilationData<LocationData<Vec2>> applyRotation(RotationCoordinates rot) {
		CompilationData<LocationData<Vec2>> rotationData = getRotation();
		LocationData<Vec2> rotation = createLocal();
		rotationData.writeInstruction(Instructions.applyRotationWorld(rotation, rotationData.content(), rot));
		return enterWithValue(rotationData.data(), rotation, rotationData.stackCount() + 1);
	}

	/**
	 * Searches every world for the UUID. A world without the entity jumps back to iterStart for
	 * the next world, and running out of worlds skips the body. The jump after codeLocation leaves
	 * the loop once the body has run for the first world that has the entity.
	 */
	public CompilationData<LocationData<? extends Entity>> forEntity(UUID entityUuid) {
		CompilationContextData data = current();

		LocationData<Iterator<? extends World>> worldIter = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getWorldsIterator(worldIter));

		// Loop head: the has-next test sits after this label so each jump back re-checks it.
		LabelData iterStart = data.writeLabel(instructionWriter);
		data.writeInstruction(instructionWriter, Instructions.jumpIfIteratorHasNoNext(worldIter, data.contextEndLabel()));

		LocationData<Object> worldObj = createLocal();
		LocationData<World> world = createLocal();

		data.writeInstruction(instructionWriter, Instructions.iteratorNext(worldObj, worldIter));
		data.writeInstruction(instructionWriter, Instructions.assumeWorld(world, worldObj));

		LocationData<Entity> entity = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getEntity(entity, world, entityUuid));
		// Not found in this world: try the next one instead of ending.
		data.writeInstruction(instructionWriter, Instructions.ifNullJump(entity, iterStart));

		LabelData codeLocation = data.writeLabel(instructionWriter);
		data.writeInstruction(instructionWriter, Instructions.jump(data.contextEndLabel()));
		return enterWithValue(data.withContextLabel(codeLocation), entity);
	}

	/**
	 * With no world given, this loops over every world and, within each, over every entity. An
	 * exhausted entity iterator jumps back to iterWorldStart for the next world, and an exhausted
	 * world iterator ends the context. The body goes before codeLocation, and the jump after it
	 * fetches the next entity.
	 */
	public CompilationData<LocationData<? extends Entity>> forEachEntity(LocationData<World> inWorld) {
		CompilationContextData data = current();

		if(inWorld == null) {
			LocationData<Iterator<? extends World>> worldIter = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getWorldsIterator(worldIter));

			LabelData iterWorldStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jumpIfIteratorHasNoNext(worldIter, data.contextEndLabel()));

			LocationData<Object> worldObj = createLocal();
			LocationData<World> world = createLocal();

			data.writeInstruction(instructionWriter, Instructions.iteratorNext(worldObj, worldIter));
			data.writeInstruction(instructionWriter, Instructions.assumeWorld(world, worldObj));

			LocationData<Iterator<? extends Entity>> entityIter = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntities(entityIter, world));

			// Inner loop head; the world loop re-enters above it, so each world gets a fresh
			// entity iterator.
			LabelData iterEntityStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jumpIfIteratorHasNoNext(entityIter, iterWorldStart));

			LocationData<Object> entityObj = createLocal();
			LocationData<Entity> entity = createLocal();

			data.writeInstruction(instructionWriter, Instructions.iteratorNext(entityObj, entityIter));
			data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jump(iterEntityStart));
			return enterWithValue(data.withContextLabel(codeLocation), entity);
		}else {
			LocationData<Iterator<? extends Entity>> entityIter = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntities(entityIter, inWorld));

			LabelData iterEntityStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jumpIfIteratorHasNoNext(entityIter, data.contextEndLabel()));

			LocationData<Object> entityObj = createLocal();
			LocationData<Entity> entity = createLocal();

			data.writeInstruction(instructionWriter, Instructions.iteratorNext(entityObj, entityIter));
			data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jump(iterEntityStart));
			return enterWithValue(data.withContextLabel(codeLocation), entity);
		}
	}

	/**
	 * Like forEachEntity, except the entities inside box are fetched as a list capped at limit,
	 * and the list is walked by index. The index is bumped after codeLocation, so a filter that
	 * jumps to the body's end still moves on to the next element.
	 */
	private CompilationData<LocationData<? extends Entity>> forEachEntityInside(LocationData<World> inWorld, SelectorBox box, int limit) {
		CompilationContextData data = current();

		if(inWorld == null) {
			LocationData<Iterator<? extends World>> worldIter = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getWorldsIterator(worldIter));

			LabelData iterWorldStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.jumpIfIteratorHasNoNext(worldIter, data.contextEndLabel()));

			LocationData<Object> worldObj = createLocal();
			LocationData<World> world = createLocal();

			data.writeInstruction(instructionWriter, Instructions.iteratorNext(worldObj, worldIter));
			data.writeInstruction(instructionWriter, Instructions.assumeWorld(world, worldObj));

			LocationData<List<? extends Entity>> entities = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntitiesInside(entities, world, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, LocationData.ofInteger(limit)));

			LocationData<Integer> listLength = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getListLength(listLength, entities));

			LocationData<Integer> index = createLocal();
			data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

			LabelData iterEntityStart = data.writeLabel(instructionWriter);
			// Past the last element control goes back for the next world; e.g. a list of 3 runs
			// the body for indexes 0, 1 and 2, then index 3 fails the test.
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, listLength, iterWorldStart));

			LocationData<Object> entityObj = createLocal();
			LocationData<Entity> entity = createLocal();

			data.writeInstruction(instructionWriter, Instructions.getListElement(entityObj, entities, index));
			data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			// The increment comes after codeLocation, outside the body, so it runs after both a
			// finished body and a skipped one.
			data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
			data.writeInstruction(instructionWriter, Instructions.jump(iterEntityStart));
			return enterWithValue(data.withContextLabel(codeLocation), entity);
		}else {
			LocationData<List<? extends Entity>> entities = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntitiesInside(entities, inWorld, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ, LocationData.ofInteger(limit)));

			LocationData<Integer> listLength = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getListLength(listLength, entities));

			LocationData<Integer> index = createLocal();
			data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

			LabelData iterStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, listLength, data.contextEndLabel()));

			LocationData<Object> entityObj = createLocal();
			LocationData<Entity> entity = createLocal();

			data.writeInstruction(instructionWriter, Instructions.getListElement(entityObj, entities, index));
			data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
			data.writeInstruction(instructionWriter, Instructions.jump(iterStart));
			return enterWithValue(data.withContextLabel(codeLocation), entity);
		}
	}

	/**
	 * Looks up one player by name; when no such player exists the body is skipped.
	 */
	public CompilationData<LocationData<Player>> forPlayer(String playerName) {
		CompilationContextData data = current();

		LocationData<Player> player = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getPlayer(player, LocationData.ofString(playerName)));
		data.writeInstruction(instructionWriter, Instructions.ifNullJump(player, data.contextEndLabel()));
		LabelData codeLocation = data.writeLabel(instructionWriter);
		return enterWithValue(data.withContextLabel(codeLocation), player);
	}

	/**
	 * Fetches the player list once and walks it by index, so the body runs once per listed player.
	 * The increment after codeLocation lets jumps to the body's end move on to the next player.
	 */
	public CompilationData<LocationData<Player>> forEachPlayer() {
		CompilationContextData data = current();

		LocationData<Integer> index = createLocal();
		LocationData<Integer> length = createLocal();
		LocationData<List<? extends Player>> playerList = createLocal();
		data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));
		data.writeInstruction(instructionWriter, Instructions.getPlayers(playerList));
		data.writeInstruction(instructionWriter, Instructions.getListLength(length, playerList));
		LabelData iterStart = data.writeLabel(instructionWriter);
		// Index equal to the length ends the context; with no players the body never runs.
		data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, length, data.contextEndLabel()));

		LocationData<Object> playerObj = createLocal();
		LocationData<Player> player = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getListElement(playerObj, playerList, index));
		data.writeInstruction(instructionWriter, Instructions.assumePlayer(player, playerObj));

		LabelData codeLocation = data.writeLabel(instructionWriter);
		data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
		data.writeInstruction(instructionWriter, Instructions.jump(iterStart));
		return enterWithValue(data.withContextLabel(codeLocation), player);
	}

	/**
	 * A missing objective is sent to the result context's error label rather than just skipping
	 * the body, unlike the entity lookups.
	 */
	public CompilationData<LocationData<Objective>> getObjective(String objectiveName, ResultContext resultContext) {
		CompilationContextData data = current();

		LocationData<Objective> objective = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getObjective(objective, LocationData.ofString(objectiveName)));
		data.writeInstruction(instructionWriter, Instructions.ifNullJump(objective, resultContext.markAndGetErrorLabel()));
		LabelData codeLocation = data.writeLabel(instructionWriter);
		return enterWithValue(data.withContextLabel(codeLocation), objective);
	}

	/**
	 * The objective is resolved first, so its context encloses the score holder lookup. The handle
	 * is built on the holder's context, the innermost one, and counts both parts plus one.
	 */
	public CompilationData<ScoreAccessor> forScoreAccessors(ScoreAccessorArgument accessor, ResultContext resultContext) {
		CompilationData<LocationData<Objective>> objective = getObjective(accessor.objective(), resultContext);
		CompilationData<LocationData<String>> scoreHolder = forScoreHolder(accessor.scoreHolder(), resultContext);
		return enterWithValue(scoreHolder.data(), new ScoreAccessor(objective.content(), scoreHolder.content()), objective.stackCount() +
				scoreHolder.stackCount() + 1);
	}

	/**
	 * Writes at the current context and returns a bare local; nothing is pushed.
	 */
	public LocationData<String> getScoreboardName(LocationData<? extends Entity> entity) {
		CompilationContextData data = current();

		LocationData<String> name = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getScoreboardName(name, entity));
		return name;
	}

	public CompilationData<LocationData<Score>> getScoreDataAutoCreate(ScoreAccessor accessor) {
		return getScoreData(accessor, null, true);
	}

	/**
	 * With autoCreate the score is made when absent, so there is no null path and nothing is
	 * pushed; failLabel is unused then and may be null. Without it a missing score jumps to
	 * failLabel and a new context is pushed.
	 */
	public CompilationData<LocationData<Score>> getScoreData(ScoreAccessor accessor, LabelData failLabel, boolean autoCreate) {
		CompilationContextData data = current();

		LocationData<Score> score = createLocal();

		if(autoCreate) {
			data.writeInstruction(instructionWriter, Instructions.scoreDataAutoCreate(score, accessor.objective(), accessor.scoreHolder()));
			return new CompilationData<>(this, data, score, 0);
		}else {
			data.writeInstruction(instructionWriter, Instructions.scoreDataNoAutoCreate(score, accessor.objective(), accessor.scoreHolder()));
			data.writeInstruction(instructionWriter, Instructions.ifNullJump(score, failLabel));
			LabelData codeLocation = data.writeLabel(instructionWriter);
			return enterWithValue(data.withContextLabel(codeLocation), score);
		}
	}

	/**
	 * Reads every score holder known to the scoreboard. An empty list is an error. With single
	 * only element 0 is used; otherwise the holders are walked by index like the other list loops.
	 */
	public CompilationData<LocationData<String>> forEachScoreHolder(boolean single, ResultContext resultContext) {
		CompilationContextData data = current();

		LocationData<List<? extends String>> scoreHolders = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getScoreboardHolders(scoreHolders));

		LocationData<Integer> listLength = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getListLength(listLength, scoreHolders));
		// Checked before either branch, so both the single and the looping form fail the same way
		// on an empty scoreboard.
		data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, listLength, LocationData.ofInteger(0), resultContext.markAndGetErrorLabel()));

		if(single) {
			LocationData<Object> scoreHolderObj = createLocal();
			LocationData<String> scoreHolder = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getListElement(scoreHolderObj, scoreHolders, LocationData.ofInteger(0)));
			data.writeInstruction(instructionWriter, Instructions.assumeString(scoreHolder, scoreHolderObj));
			LabelData codeLocation = data.writeLabel(instructionWriter);
			return enterWithValue(data.withContextLabel(codeLocation), scoreHolder);
		}else {
			LocationData<Integer> index = createLocal();
			data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

			LabelData iterStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, listLength, data.contextEndLabel()));

			LocationData<Object> scoreHolderObj = createLocal();
			LocationData<String> scoreHolder = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getListElement(scoreHolderObj, scoreHolders, index));
			data.writeInstruction(instructionWriter, Instructions.assumeString(scoreHolder, scoreHolderObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
			data.writeInstruction(instructionWriter, Instructions.jump(iterStart));
			return enterWithValue(data.withContextLabel(codeLocation), scoreHolder);
		}
	}
	
	/**
	 * One of all, name or selector is expected to be set, checked in that order. A name needs no
	 * runtime lookup and pushes nothing. A selector is cut to limit 1 when one holder is wanted,
	 * and then each selected entity's scoreboard name is read.
	 */
	public CompilationData<LocationData<String>> forScoreHolder(ScoreHolderArgument holder, ResultContext resultContext) {
		if(holder.all()) {
			return forEachScoreHolder(holder.single(), resultContext);
		} else if(holder.name() != null) {
			LocationData<String> macro = getResolvedStringMacro(holder.name());
			return new CompilationData<>(this, current(), macro, 0);
		} else if(holder.selector() != null) {
			SelectorArgument selector = holder.single() ? holder.selector().limit(1) : holder.selector();
			CompilationData<LocationData<? extends Entity>> selectorData = forSelector(selector, resultContext);

			LocationData<String> name = createLocal();
			selectorData.writeInstruction(Instructions.getScoreboardName(name, selectorData.content()));

			// The label is placed at the selector context's end, after the name lookup, so the
			// caller's code runs with the name already set.
			LabelData codeLocation = instructionWriter.createLabelBefore(selectorData.data().contextEndLabel());
			return enterWithValue(selectorData.data().withContextLabel(codeLocation), name, selectorData.stackCount() + 1);
		} else {
			// The program is not supposed to reach here
			throw new DiagnosticException(Diagnostic.compileError("command.compile.unreachable_code", source, "Unreachable code reached"));
		}
	}

	/**
	 * Builds a runtime list of the entities a selector matches and returns it, with every context
	 * used on the way closed again. Two cases are settled at compile time and return the list
	 * empty: a selector that both requires and excludes players, and any predicate the registry
	 * does not know.
	 */
	public LocationData<List<? extends Entity>> getSelectorList(SelectorArgument selector, ResultContext resultContext) {
		CompilationContextData data = current();
		LocationData<List<? extends Entity>> entityList = createLocal();
		data.writeInstruction(instructionWriter, Instructions.createMutableList(entityList));

		if(selector.requirePlayer() && selector.excludesPlayers()) {
			return entityList;
		}

		for(NegatableData<DataLocation> predicate : selector.predicates()) {
			PredicateData predicateData = DataRegistries.PREDICATE.get(predicate.data());
			if(predicateData == null) {
				// Non-existent predicate. All entities will therefore fail.
				return entityList;
			}
		}

		// The position context stays open for the whole method, so the origin, the boxes and the
		// sorting share it; the try block closes it.
		try(CompilationData<LocationData<Vec3>> position = getPosition()) {

			// With no caller result context, errors fall through to the position context's end.
			if(resultContext == null) {
				resultContext = ResultContext.create(this, position.endLabel());
			}

			LocationData<Vec3> realPosition;
			// Any given x, y or z is merged into the source position; absent components are passed
			// as null.
			if(selector.x() != null || selector.y() != null || selector.z() != null) {
				realPosition = createLocal();
				position.writeInstruction(Instructions.mergePositions(realPosition, position.content(),
						LocationData.ofDoubleOrNull(selector.x()),
						LocationData.ofDoubleOrNull(selector.y()),
						LocationData.ofDoubleOrNull(selector.z())));
			}else {
				realPosition = position.content();
			}

			SelectorBox volumeBox = null;
			// A dx, dy or dz volume becomes an absolute box by adding the selector's local AABB to
			// the origin, axis by axis.
			if(selector.dx() != null || selector.dy() != null || selector.dz() != null) {
				LocationData<Double> compareX = createLocal();
				LocationData<Double> compareY = createLocal();
				LocationData<Double> compareZ = createLocal();

				position.writeInstruction(Instructions.getVec3X(compareX, realPosition));
				position.writeInstruction(Instructions.getVec3Y(compareY, realPosition));
				position.writeInstruction(Instructions.getVec3Z(compareZ, realPosition));

				AABB aabb = selector.createLocalAABB();

				LocationData<Double> transformedMinX = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMinX, compareX, LocationData.ofDouble(aabb.minX())));
				LocationData<Double> transformedMinY = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMinY, compareY, LocationData.ofDouble(aabb.minY())));
				LocationData<Double> transformedMinZ = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMinZ, compareZ, LocationData.ofDouble(aabb.minZ())));
				LocationData<Double> transformedMaxX = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMaxX, compareX, LocationData.ofDouble(aabb.maxX())));
				LocationData<Double> transformedMaxY = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMaxY, compareY, LocationData.ofDouble(aabb.maxY())));
				LocationData<Double> transformedMaxZ = createLocal();
				position.writeInstruction(Instructions.valueAdd(transformedMaxZ, compareZ, LocationData.ofDouble(aabb.maxZ())));

				volumeBox = new SelectorBox(transformedMinX, transformedMinY, transformedMinZ, transformedMaxX, transformedMaxY, transformedMaxZ);
			}
			// The volume box also serves as the search box; without one, a maximum distance yields
			// a cube around the origin to search in.
			SelectorBox selectBox = volumeBox;
			if(selectBox == null && selector.distance() != null) {
				if(selector.distance().maximum() != null) {
					LocationData<Double> compareX = createLocal();
					LocationData<Double> compareY = createLocal();
					LocationData<Double> compareZ = createLocal();

					position.writeInstruction(Instructions.getVec3X(compareX, realPosition));
					position.writeInstruction(Instructions.getVec3Y(compareY, realPosition));
					position.writeInstruction(Instructions.getVec3Z(compareZ, realPosition));

					// Each minimum is origin minus the maximum distance and each maximum is origin
					// plus it plus 1. E.g. origin (10, 64, 10) with a maximum of 5 gives (5, 59,
					// 5) to (16, 70, 16). The exact distance test in forSelectorBase still filters
					// what the cube returns.
					LocationData<Double> transformedMinX = createLocal();
					position.writeInstruction(Instructions.valueSub(transformedMinX, compareX, LocationData.ofDouble(selector.distance().maximum())));
					LocationData<Double> transformedMinY = createLocal();
					position.writeInstruction(Instructions.valueSub(transformedMinY, compareY, LocationData.ofDouble(selector.distance().maximum())));
					LocationData<Double> transformedMinZ = createLocal();
					position.writeInstruction(Instructions.valueSub(transformedMinZ, compareZ, LocationData.ofDouble(selector.distance().maximum())));
					LocationData<Double> transformedMaxX = createLocal();
					position.writeInstruction(Instructions.valueAdd(transformedMaxX, compareX, LocationData.ofDouble(selector.distance().maximum() + 1D)));
					LocationData<Double> transformedMaxY = createLocal();
					position.writeInstruction(Instructions.valueAdd(transformedMaxY, compareY, LocationData.ofDouble(selector.distance().maximum() + 1D)));
					LocationData<Double> transformedMaxZ = createLocal();
					position.writeInstruction(Instructions.valueAdd(transformedMaxZ, compareZ, LocationData.ofDouble(selector.distance().maximum() + 1D)));

					selectBox = new SelectorBox(transformedMinX, transformedMinY, transformedMinZ, transformedMaxX, transformedMaxY, transformedMaxZ);
				}
			}


			// Selection runs in its own context placed at this label. Jumps that drop an entity
			// skip only its addListElement, and the sort below comes after the whole selection
			// loop.
			LabelData selectorCodeLocation = data.writeLabel(instructionWriter);
			try(CompilationData<Object> ignored = enterWithoutValue(data.withContextLabel(selectorCodeLocation))) {

				// worldLimited selectors fetch the source world and pass it down, which limits
				// iteration to that world and adds a world check per entity.
				if(selector.worldLimited()) {

					try(CompilationData<LocationData<World>> world = getWorld();
							CompilationData<LocationData<? extends Entity>> selectorData =
							forSelectorSelect(selector, realPosition, world.content(), volumeBox, selectBox, resultContext)) {

						// Reached only by entities that passed every filter in forSelectorBase.
						selectorData.writeInstruction(Instructions.addListElement(entityList, selectorData.content()));
					}
				}else {
					try(CompilationData<LocationData<? extends Entity>> selectorData =
							forSelectorSelect(selector, realPosition, null, volumeBox, selectBox, resultContext)) {

						selectorData.writeInstruction(Instructions.addListElement(entityList, selectorData.content()));
					}
				}
			}

			// Sorting is by distance from realPosition, the merged origin, not the raw source
			// position. The switch default is never reached because the if already limits sort to
			// NEAREST or FURTHEST.
			if(selector.sort() == SelectorSort.NEAREST || selector.sort() == SelectorSort.FURTHEST) {
				switch(selector.sort()) {
					case FURTHEST -> position.writeInstruction(Instructions.sortListEntityFurthest(realPosition, entityList));
					case NEAREST -> position.writeInstruction(Instructions.sortListEntityNearest(realPosition, entityList));
					default -> {
						// Do nothing
					}
				}
			}else if(selector.sort() == SelectorSort.RANDOM) {
				// RANDOM shuffles at runtime; any other sort value leaves the list in the order
				// entities were added.
				data.writeInstruction(instructionWriter, Instructions.shuffleList(entityList));
			}
		}
		return entityList;
	}

	/**
	 * Turns the list from getSelectorList into a single lookup or a loop over its entries.
	 */
	public CompilationData<LocationData<? extends Entity>> forSelector(SelectorArgument selector, ResultContext resultContext) {
		CompilationContextData data = current();

		LocationData<List<? extends Entity>> entityList = getSelectorList(selector, resultContext);

		LocationData<Integer> length = createLocal();
		data.writeInstruction(instructionWriter, Instructions.getListLength(length, entityList));
		// Only when the result context is generating success is an empty list an error; otherwise
		// an empty list just skips the body below.
		if(resultContext.generatingSuccess()) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, length, LocationData.ofInteger(0), resultContext.markAndGetErrorLabel()));
		}

		if(selector.limit() != null) {
			// With limit 1 element 0 is taken after the empty check, with no loop, so the body
			// runs at most once.
			if(selector.limit() == 1) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, length, LocationData.ofInteger(0), data.contextEndLabel()));
				LocationData<Object> entityObj = createLocal();
				LocationData<Entity> entity = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getListElement(entityObj, entityList, LocationData.ofInteger(0)));
				data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

				LabelData codeLocation = data.writeLabel(instructionWriter);
				return enterWithValue(data.withContextLabel(codeLocation), entity);
			}else {
				// Other limits walk the list but stop once the index reaches either the length or
				// the limit; e.g. limit 2 on a list of 5 runs the body for indexes 0 and 1.
				LocationData<Integer> index = createLocal();
				data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

				LabelData iterStart = data.writeLabel(instructionWriter);
				// Two separate exits, so whichever of length and limit is smaller bounds the loop.
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, length, data.contextEndLabel()));
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, LocationData.ofInteger(selector.limit()), data.contextEndLabel()));

				LocationData<Object> entityObj = createLocal();
				LocationData<Entity> entity = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getListElement(entityObj, entityList, index));
				data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

				LabelData codeLocation = data.writeLabel(instructionWriter);
				data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
				data.writeInstruction(instructionWriter, Instructions.jump(iterStart));
				return enterWithValue(data.withContextLabel(codeLocation), entity);
			}
		}else {
			// No limit: every listed entity runs the body.
			LocationData<Integer> index = createLocal();
			data.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

			LabelData iterStart = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, length, data.contextEndLabel()));

			LocationData<Object> entityObj = createLocal();
			LocationData<Entity> entity = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getListElement(entityObj, entityList, index));
			data.writeInstruction(instructionWriter, Instructions.assumeEntity(entity, entityObj));

			LabelData codeLocation = data.writeLabel(instructionWriter);
			data.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
			data.writeInstruction(instructionWriter, Instructions.jump(iterStart));
			return enterWithValue(data.withContextLabel(codeLocation), entity);
		}
	}

	/**
	 * Six locals holding the runtime bounds of an axis-aligned box, computed in getSelectorList
	 * from the origin.
	 */
	private record SelectorBox(LocationData<Double> minX, LocationData<Double> minY, LocationData<Double> minZ, LocationData<Double> maxX,
			LocationData<Double> maxY, LocationData<Double> maxZ) {}

	/**
	 * Chooses how candidates are produced, most specific first: a player name, a UUID, the source
	 * entity when self is set, players only, then a box search or every entity. Every result then
	 * passes through forSelectorBase's filters.
	 */
	private CompilationData<LocationData<? extends Entity>> forSelectorSelect(SelectorArgument selector, LocationData<Vec3> position,
			LocationData<World> world, SelectorBox volumeBox, SelectorBox selectBox, ResultContext resultContext) {

		CompilationData<LocationData<? extends Entity>> entityData;

		if(selector.playerName() != null) {
			entityData = forPlayer(selector.playerName()).changeType();
		}else if(selector.entityUuid() != null) {
			entityData = forEntity(selector.entityUuid());
		}else if(selector.self()) {
			entityData = getCurrentEntity();
		}else if(selector.requirePlayer()) {
			entityData = forEachPlayer().changeType();
		}else {
			if(selectBox != null) {
				// No limit is passed into the box search: it stops at the limit before the
				// per-entity checks (alive, which every @e has, type, tags ...) run, so it could
				// keep only entities those checks drop. forSelector applies the limit afterwards.
				entityData = forEachEntityInside(world, selectBox, Integer.MAX_VALUE);
				// The volume box was already used for the search, so its separate intersection
				// check in forSelectorBase is skipped.
				if(selectBox.equals(volumeBox)) {
					volumeBox = null;
				}
			}else {
				entityData = forEachEntity(world);
			}
		}

		return forSelectorBase(entityData, selector, position, world, volumeBox, resultContext);
	}

	/**
	 * Emits one filter per selector argument, and every filter must pass. A failing check jumps to
	 * the entity context's end label, which in a loop moves to the next candidate and otherwise
	 * skips the body.
	 */
	private CompilationData<LocationData<? extends Entity>> forSelectorBase(
			CompilationData<LocationData<? extends Entity>> entityData, SelectorArgument selector, LocationData<Vec3> position, LocationData<World> world, SelectorBox volumeBox, ResultContext resultContext) {

		CompilationContextData data = entityData.data();

		int stackCount = entityData.stackCount();
		// stackStart lets the pushes made by the score lookups below be added to the handle's
		// count.
		int stackStart = stack.size();

		// Null is rejected here whichever source produced the entity.
		data.writeInstruction(instructionWriter, Instructions.ifNullJump(entityData.content(), data.contextEndLabel()));

		// Compared by identity, so the entity's world must be the very same object as the given
		// world.
		if(world != null) {
			LocationData<World> thisWorld = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityWorld(thisWorld, entityData.content()));
			data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_IDENTITY_EQUAL, thisWorld, world, data.contextEndLabel()));
		}

		if(selector.entityTypes() != null) {
			LocationData<EntityTypeValue> entityType = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityType(entityType, entityData.content()));
			// Positive type list: a matching type jumps forward to the jump label and passes, and
			// falling through every comparison reaches the jump to the end. All of these go before
			// jump, which sits at the insertion point, so later filters follow it.
			if(!selector.entityTypes().negated()) {
				LabelData jump = data.writeLabel(instructionWriter);
				for(DataLocation compareType : selector.entityTypes().data()) {
					LocationData<EntityTypeValue> compareEntityType = createLocal();
					// Each listed type is mapped to its runtime value inline, just before its
					// comparison.
					instructionWriter.addInstructionBefore(Instructions.mapEntityType(compareEntityType, compareType), jump);
					instructionWriter.addInstructionBefore(Instructions.ifObjectCompareJump(ObjectComparisonType.IDENTITY_EQUAL, entityType, compareEntityType, jump), jump);
				}
				instructionWriter.addInstructionBefore(Instructions.jump(data.contextEndLabel()), jump);
			}else {
				// Negated list: matching any listed type drops the entity.
				for(DataLocation compareType : selector.entityTypes().data()) {
					LocationData<EntityTypeValue> compareEntityType = createLocal();
					data.writeInstruction(instructionWriter, Instructions.mapEntityType(compareEntityType, compareType));
					data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.IDENTITY_EQUAL, entityType, compareEntityType, data.contextEndLabel()));
				}
			}
		}

		// The alive flag is compared with the boolean constant false, and dead entities are
		// dropped.
		if(selector.requireAlive()) {
			LocationData<Integer> alive = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityAlive(alive, entityData.content()));
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, alive, LocationData.ofBoolean(false), data.contextEndLabel()));
		}

		// Each gamemode entry is its own requirement, and tryAsPlayer drops non-players. A negated
		// entry drops players in that mode, a plain one drops players in any other mode.
		for(NegatableData<Gamemode> gamemode : selector.gamemodes()) {
			LocationData<Player> playerLocal = createLocal();
			data.writeInstruction(instructionWriter, Instructions.tryAsPlayer(playerLocal, entityData.content(), data.contextEndLabel()));
			LocationData<GameType> playerGamemode = createLocal();
			LocationData<GameType> mappedGamemode = createLocal();
			data.writeInstruction(instructionWriter, Instructions.mapGamemode(mappedGamemode, gamemode.data()));
			data.writeInstruction(instructionWriter, Instructions.getGamemode(playerGamemode, playerLocal));
			if(gamemode.negated()) {
				data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.IDENTITY_EQUAL, playerGamemode, mappedGamemode, data.contextEndLabel()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_IDENTITY_EQUAL, playerGamemode, mappedGamemode, data.contextEndLabel()));
			}
		}

		// Each name entry is its own requirement: a negated one drops entities with that name, a
		// plain one drops entities with any other name.
		for(NegatableData<String> name : selector.names()) {
			LocationData<String> entityName = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityName(entityName, entityData.content()));
			if(name.negated()) {
				data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.EQUAL, entityName, LocationData.ofString(name.data()), data.contextEndLabel()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_EQUAL, entityName, LocationData.ofString(name.data()), data.contextEndLabel()));
			}
		}

		// Tags may be macros and are resolved at this point; a negated tag drops entities that
		// carry it, a plain tag drops entities that lack it.
		for(NegatableData<MacroTemplate<String>> tag : selector.tags()) {
			LocationData<Set<? extends String>> tags = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityTags(tags, entityData.content()));

			LocationData<String> resolved = getResolvedStringMacro(tag.data());

			if(tag.negated()) {
				data.writeInstruction(instructionWriter, Instructions.jumpIfSetContains(tags, resolved, data.contextEndLabel()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.jumpIfSetNotContains(tags, resolved, data.contextEndLabel()));
			}
		}

		// hasTags true requires at least one tag, false requires none, judged by the size of the
		// tag set.
		if(selector.hasTags() != null) {
			LocationData<Set<? extends String>> tags = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityTags(tags, entityData.content()));

			LocationData<Integer> tagsLength = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getSetLength(tagsLength, tags));

			if(selector.hasTags()) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, tagsLength, LocationData.ofInteger(0), data.contextEndLabel()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, tagsLength, LocationData.ofInteger(0), data.contextEndLabel()));
			}
		}

		// Only players have a level; other entities are dropped before the range test.
		if(selector.level() != null) {
			LocationData<Player> playerLocal = createLocal();
			LocationData<Integer> levelLocal = createLocal();
			data.writeInstruction(instructionWriter, Instructions.tryAsPlayer(playerLocal, entityData.content(), data.contextEndLabel()));
			data.writeInstruction(instructionWriter, Instructions.getExperienceLevel(levelLocal, playerLocal));
			jumpIfNotMatchesRange(data, levelLocal, selector.level(), data.contextEndLabel());
		}

		// Checked at compile time first: an unknown advancement, or a criterion the advancement
		// does not define, makes the selector unmatchable. In that case an unconditional jump to
		// the end is emitted instead of runtime checks.
		if(selector.advancements() != null && !selector.advancements().isEmpty()) {

			boolean possible = true;

			advancementCheck:
			for(Map.Entry<DataLocation, SelectorAdvancementCheck> check : selector.advancements().entrySet()) {
				AdvancementData advancement = DataRegistries.ADVANCEMENT.get(check.getKey());
				if(advancement == null) {
					possible = false;
					break;
				}

				if(check.getValue() instanceof SelectorAdvancementCheck.CriteriaCompleted criteriaCompleted) {
					for(String criterion : criteriaCompleted.criteria().keySet()) {
						if(!advancement.criteria().contains(criterion)) {
							possible = false;
							break advancementCheck;
						}
					}
				}
			}

			if(!possible) {
				data.writeInstruction(instructionWriter, Instructions.jump(data.contextEndLabel()));
			}else {
				// Otherwise the entity must be a player, and each advancement is checked for whole
				// completion or for the state of each named criterion.
				LocationData<Player> playerLocal = createLocal();
				data.writeInstruction(instructionWriter, Instructions.tryAsPlayer(playerLocal, entityData.content(), data.contextEndLabel()));

				LocationData<PlayerAdvancements> playerAdvancements = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getPlayerAdvancements(playerAdvancements, playerLocal));

				for(Map.Entry<DataLocation, SelectorAdvancementCheck> check : selector.advancements().entrySet()) {
					LocationData<AdvancementProgress> advancementProgressLocal = createLocal();
					data.writeInstruction(instructionWriter, Instructions.getAdvancementProgress(advancementProgressLocal, playerAdvancements, check.getKey()));

					if(check.getValue() instanceof SelectorAdvancementCheck.AdvancementCompleted advancementCompleted) {
						if(advancementCompleted.done()) {
							data.writeInstruction(instructionWriter, Instructions.jumpIfAdvancementNotDone(advancementProgressLocal, data.contextEndLabel()));
						}else {
							data.writeInstruction(instructionWriter, Instructions.jumpIfAdvancementDone(advancementProgressLocal, data.contextEndLabel()));
						}
					}else if(check.getValue() instanceof SelectorAdvancementCheck.CriteriaCompleted criteriaCompleted) {
						for(Map.Entry<String, Boolean> criteriaCheck : criteriaCompleted.criteria().entrySet()) {
							LocationData<CriterionProgress> criterionProgressLocal = createLocal();
							data.writeInstruction(instructionWriter, Instructions.getCriterionProgress(criterionProgressLocal,
									advancementProgressLocal, LocationData.ofString(criteriaCheck.getKey())));

							if(criteriaCheck.getValue()) {
								data.writeInstruction(instructionWriter, Instructions.jumpIfAdvancementCriterionNotDone(criterionProgressLocal, data.contextEndLabel()));
							}else {
								data.writeInstruction(instructionWriter, Instructions.jumpIfAdvancementCriterionDone(criterionProgressLocal, data.contextEndLabel()));
							}
						}
					}
				}
			}
		}

		// Rotation is read once and shared by the yaw and pitch ranges.
		if(selector.yaw() != null || selector.pitch() != null) {
			LocationData<Vec2> rotationLocal = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityRotation(rotationLocal, entityData.content()));

			if(selector.yaw() != null) {
				LocationData<Float> yaw = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getRotationYaw(yaw, rotationLocal));
				jumpIfNotMatchesRange(data, yaw, selector.yaw(), data.contextEndLabel());
			}
			if(selector.pitch() != null) {
				LocationData<Float> pitch = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getRotationPitch(pitch, rotationLocal));
				jumpIfNotMatchesRange(data, pitch, selector.pitch(), data.contextEndLabel());
			}
		}

		// A negated team drops only members of that team. A plain team drops entities with no team
		// or with another team.
		for(NegatableData<String> team : selector.teams()) {
			LocationData<Team> entityTeam = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityTeam(entityTeam, entityData.content()));

			if(team.negated()) {
				// postJump sits at the insertion point and the three instructions are added before
				// it, so an entity with no team skips just the name test and passes.
				LabelData postJump = data.writeLabel(instructionWriter);
				instructionWriter.addInstructionBefore(Instructions.ifNullJump(entityTeam, postJump), postJump);
				LocationData<String> entityTeamName = createLocal();
				instructionWriter.addInstructionBefore(Instructions.getTeamName(entityTeamName, entityTeam), postJump);
				instructionWriter.addInstructionBefore(Instructions.ifObjectCompareJump(ObjectComparisonType.EQUAL, entityTeamName,
						LocationData.ofString(team.data()), data.contextEndLabel()), postJump);
			}else {
				data.writeInstruction(instructionWriter, Instructions.ifNullJump(entityTeam, data.contextEndLabel()));
				LocationData<String> entityTeamName = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getTeamName(entityTeamName, entityTeam));
				data.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_EQUAL, entityTeamName,
						LocationData.ofString(team.data()), data.contextEndLabel()));
			}
		}

		// hasTeam true drops entities without a team, false drops entities with one.
		if(selector.hasTeam() != null) {
			LocationData<Team> entityTeam = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityTeam(entityTeam, entityData.content()));
			if(selector.hasTeam()) {
				data.writeInstruction(instructionWriter, Instructions.ifNullJump(entityTeam, data.contextEndLabel()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.ifNotNullJump(entityTeam, data.contextEndLabel()));
			}
		}

		// The squared distance from the origin is matched against distance().square(), so no
		// square root is taken at runtime.
		if(selector.distance() != null) {
			LocationData<Vec3> thisPosition = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityPosition(thisPosition, entityData.content()));

			LocationData<Double> distance = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getDistanceSquared(distance, position, thisPosition));
			jumpIfNotMatchesRange(data, distance, selector.distance().square(), data.contextEndLabel());
		}

		// Only set here when the volume was not already used as the search box.
		if(volumeBox != null) {
			data.writeInstruction(instructionWriter, Instructions.checkEntityIntersection(entityData.content(), volumeBox.minX, volumeBox.minY,
					volumeBox.minZ, volumeBox.maxX, volumeBox.maxY, volumeBox.maxZ, data.contextEndLabel()));
		}

		// Each score lookup enters two contexts, one for the objective and one for the score. data
		// is refreshed to the innermost so the range test and every later filter land inside them.
		// A missing objective goes to the result error label, while a missing score drops the
		// entity.
		if(!selector.scores().isEmpty()) {
			for(Map.Entry<String, IntRangeArgument> entry : selector.scores().entrySet()) {
				CompilationData<LocationData<Objective>> objectiveData = getObjective(entry.getKey(), resultContext);
				LocationData<String> nameData = getScoreboardName(entityData.content());
				CompilationData<LocationData<Score>> scoreData = getScoreData(new ScoreAccessor(objectiveData.content(), nameData), data.contextEndLabel(), false);
				data = current();

				LocationData<Integer> scoreValue = createLocal();
				data.writeInstruction(instructionWriter, Instructions.getScoreValue(scoreValue, scoreData.content()));
				jumpIfNotMatchesRange(data, scoreValue, entry.getValue(), data.contextEndLabel());
			}
		}

		// An unknown predicate makes every entity fail, so a jump to the end is written and the
		// loop stops. Known predicates are evaluated with the entity's own world.
		for(NegatableData<DataLocation> predicate : selector.predicates()) {
			PredicateData predicateData = DataRegistries.PREDICATE.get(predicate.data());
			if(predicateData == null) {
				data.writeInstruction(instructionWriter, Instructions.jump(data.contextEndLabel()));
				break;
			}

			LocationData<World> entityWorld = createLocal();
			data.writeInstruction(instructionWriter, Instructions.getEntityWorld(entityWorld, entityData.content()));

			if(predicate.negated()) {
				data.writeInstruction(instructionWriter, Instructions.jumpIfPredicateSelectorSucceeds(entityWorld, entityData.content(), data.contextEndLabel(), predicate.data()));
			}else {
				data.writeInstruction(instructionWriter, Instructions.jumpIfPredicateSelectorFails(entityWorld, entityData.content(), data.contextEndLabel(), predicate.data()));
			}
		}

		// The entity NBT, with the held item added for players, is built once and reused for every
		// check.
		if(!selector.nbts().isEmpty()) {
			LocationData<NbtCompound> entityNbt = getEntityNbt(entityData.content());
			for(NegatableData<NbtValue.Compound> nbtCheck : selector.nbts()) {
				// Negated check: a mismatch jumps to successLabel and passes, while a full match
				// falls through to the jump to the end and drops the entity.
				if(nbtCheck.negated()) {
					LabelData successLabel = data.writeLabel(instructionWriter);
					compareNbt(data.withContextLabel(successLabel), successLabel, entityNbt, nbtCheck.data(), true);
					instructionWriter.addInstructionBefore(Instructions.jump(data.contextEndLabel()), successLabel);
				}else {
					compareNbt(data, data.contextEndLabel(), entityNbt, nbtCheck.data(), true);
				}
			}
		}

		// Adds the pushes from the score lookups to the source's count, plus one for this push.
		stackCount += stack.size() - stackStart;
		return enterWithValue(data, entityData.content(), stackCount + 1);
	}

	/**
	 * An existing fork context is reused by nested calls with no push. A new one owns a list of
	 * command sources: code that collects them goes before inForkCodeLocation. endForkLabel, right
	 * after it, is where generateForkExecCode builds the loop that runs them.
	 */
	public CompilationData<ForkingContext> withForkingContext(ForkingContext forkingContext) {
		if(forkingContext != null) {
			return new CompilationData<>(this, current(), forkingContext, 0);
		}

		CompilationContextData data = current();

		LocationData<List<?>> forkContexts = createLocal();
		data.writeInstruction(instructionWriter, Instructions.createMutableList(forkContexts));

		LabelData inForkCodeLocation = data.writeLabel(instructionWriter);
		// Written straight after inForkCodeLocation, so everything collected is in the list before
		// the execution loop at this label starts.
		LabelData endForkLabel = data.writeLabel(instructionWriter);

		ForkingContext newForkingContext = new ForkingContext(endForkLabel, forkContexts);

		return enterWithValue(data.withContextLabel(inForkCodeLocation), newForkingContext);
	}

	/**
	 * With no fork context this returns a handle that pushes nothing. Otherwise the current source
	 * state is saved as a new command source stack and appended to the fork list, and a loop over
	 * that list is inserted before the fork execution label. The returned context starts a fresh
	 * record from the looped source, so the rest of the command runs once per collected source.
	 */
	public CompilationData<Object> generateForkExecCode(ForkingContext forkingContext) {
		if(forkingContext == null) {
			return new CompilationData<>(this, current(), null, 0);
		}

		CompilationContextData data = current();

		LocationData<CommandSourceStack> commandStack = createLocal();
		writeInstruction(Instructions.makeCommandSourceStack(commandStack,
				data.commandSourceStack(), data.currentEntity(), data.currentWorld(), data.currentPosition(), data.currentRotation(), data.currentAnchor()));

		writeInstruction(Instructions.addListElement(forkingContext.getForkContextList(), commandStack));

		LocationData<Integer> length = createLocal();
		// From here on every instruction goes before the execution label, away from the current
		// context, so the loop runs only after collection ends.
		instructionWriter.addInstructionBefore(Instructions.getListLength(length, forkingContext.getForkContextList()), forkingContext.getForkExecLabel());

		LocationData<Integer> index = createLocal();
		instructionWriter.addInstructionBefore(Instructions.assign(index, LocationData.ofInteger(0)), forkingContext.getForkExecLabel());

		LabelData iterStart = instructionWriter.createLabelBefore(forkingContext.getForkExecLabel());
		// Leaving the loop jumps to the execution label itself, which sits after all the
		// instructions inserted here.
		instructionWriter.addInstructionBefore(Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, length, forkingContext.getForkExecLabel()), forkingContext.getForkExecLabel());

		LocationData<Object> commandStackObj = createLocal();
		LocationData<CommandSourceStack> cmdStack = createLocal();
		instructionWriter.addInstructionBefore(Instructions.getListElement(commandStackObj, forkingContext.getForkContextList(), index), forkingContext.getForkExecLabel());
		instructionWriter.addInstructionBefore(Instructions.assumeCommandStack(cmdStack, commandStackObj), forkingContext.getForkExecLabel());

		// Code written into the returned context lands here, between loading a source and
		// advancing the index.
		LabelData codeLocation = instructionWriter.createLabelBefore(forkingContext.getForkExecLabel());
		instructionWriter.addInstructionBefore(Instructions.valueAdd(index, index, LocationData.ofInteger(1)), forkingContext.getForkExecLabel());
		instructionWriter.addInstructionBefore(Instructions.jump(iterStart), forkingContext.getForkExecLabel());

		return enterWithoutValue(CompilationContextData.create(cmdStack, codeLocation));
	}

	/**
	 * Jumps to label when value lies within range; equal bounds make a single equality test. With
	 * both bounds, a failure label after the checks is the way out. E.g. for range 3..7, a value
	 * of 9 jumps to failure and falls through, while 5 reaches the jump to label.
	 */
	public void jumpIfMatchesRange(CompilationContextData data, LocationData<Integer> value, IntRangeArgument range, LabelData label) {
		if(Objects.equals(range.minimum(), range.maximum())) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.EQUAL, value, LocationData.ofInteger(range.minimum()), label));
		}else if(range.minimum() != null && range.maximum() == null) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, value, LocationData.ofInteger(range.minimum()), label));
		}else if(range.minimum() == null) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN_OR_EQUAL, value, LocationData.ofInteger(range.maximum()), label));
		}else {
			LabelData failure = data.writeLabel(instructionWriter);
			instructionWriter.addInstructionBefore(Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN, value, LocationData.ofInteger(range.minimum()), failure), failure);
			instructionWriter.addInstructionBefore(Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN, value, LocationData.ofInteger(range.maximum()), failure), failure);
			instructionWriter.addInstructionBefore(Instructions.jump(label), failure);
		}
	}

	/**
	 * Inverse test: jumps to label when value lies outside range, and both bounds count as inside.
	 * Each present bound adds one comparison, so a range with only a minimum of 10 jumps for 9 but
	 * not for 10, and an exact 4..4 jumps for anything but 4.
	 */
	public void jumpIfNotMatchesRange(CompilationContextData data, LocationData<Integer> value, IntRangeArgument range, LabelData label) {
		if(Objects.equals(range.minimum(), range.maximum())) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, value, LocationData.ofInteger(range.minimum()), label));
		}else {
			if(range.minimum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN, value, LocationData.ofInteger(range.minimum()), label));
			}
			if(range.maximum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN, value, LocationData.ofInteger(range.maximum()), label));
			}
		}
	}

	/**
	 * Float form of the same outside-range test, used for yaw and pitch.
	 */
	public void jumpIfNotMatchesRange(CompilationContextData data, LocationData<Float> value, FloatRangeArgument range, LabelData label) {
		if(Objects.equals(range.minimum(), range.maximum())) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, value, LocationData.ofFloat(range.minimum()), label));
		}else {
			if(range.minimum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN, value, LocationData.ofFloat(range.minimum()), label));
			}
			if(range.maximum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN, value, LocationData.ofFloat(range.maximum()), label));
			}
		}
	}

	/**
	 * Double form of the same outside-range test, used for squared distance.
	 */
	public void jumpIfNotMatchesRange(CompilationContextData data, LocationData<Double> value, DoubleRangeArgument range, LabelData label) {
		if(Objects.equals(range.minimum(), range.maximum())) {
			data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, value, LocationData.ofDouble(range.minimum()), label));
		}else {
			if(range.minimum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN, value, LocationData.ofDouble(range.minimum()), label));
			}
			if(range.maximum() != null) {
				data.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN, value, LocationData.ofDouble(range.maximum()), label));
			}
		}
	}

	/**
	 * Adds the held item under SelectedItem for players whose selected item is not empty. The
	 * extra instructions go before playerLabel, placed at the current end. Non-players and empty
	 * hands jump to it and keep the plain entity NBT.
	 */
	public LocationData<NbtCompound> getEntityNbt(LocationData<? extends Entity> entity) {
		LocationData<NbtCompound> nbtLocal = createLocal();
		writeInstruction(Instructions.getEntityNbt(nbtLocal, entity));

		LabelData playerLabel = instructionWriter.createLabelBefore(current().contextEndLabel());

		LocationData<Player> player = createLocal();
		instructionWriter.addInstructionBefore(Instructions.tryAsPlayer(player, entity, playerLabel), playerLabel);

		LocationData<ItemStack> playerItem = createLocal();
		instructionWriter.addInstructionBefore(Instructions.getPlayerSelectedItem(playerItem, player), playerLabel);

		LocationData<Integer> itemEmpty = createLocal();
		instructionWriter.addInstructionBefore(Instructions.getIsItemEmpty(itemEmpty, playerItem), playerLabel);
		// Any value other than false means the item is empty, so its NBT is not added.
		instructionWriter.addInstructionBefore(Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL,
				itemEmpty, LocationData.ofBoolean(false), playerLabel), playerLabel);

		LocationData<NbtCompound> itemNbt = createLocal();
		instructionWriter.addInstructionBefore(Instructions.getItemNbt(itemNbt, playerItem), playerLabel);

		instructionWriter.addInstructionBefore(Instructions.setNbtInCompound(nbtLocal, LocationData.ofString("SelectedItem"), itemNbt), playerLabel);

		return nbtLocal;
	}

	/**
	 * Partial match: any mismatch jumps to errorLabel, a match falls through. Compound tests check
	 * only the keys they name, so extra keys in the data are allowed.
	 */
	public void compareNbt(CompilationContextData current, LabelData errorLabel, LocationData<? extends NbtTag> data, NbtValue test, boolean ignoreListOrder) {
		// Null data, such as a key missing from a compound, fails at once.
		current.writeInstruction(instructionWriter, Instructions.ifNullJump(data, errorLabel));

		if(test instanceof NbtValue.Compound testCompound) {
			LocationData<NbtCompound> dataCompound = createLocal();
			current.writeInstruction(instructionWriter, Instructions.tryAsNbtCompound(dataCompound, data, errorLabel));
			for(Map.Entry<String, NbtValue> entry : testCompound.values().entrySet()) {
				LocationData<NbtTag> innerData = createLocal();
				current.writeInstruction(instructionWriter, Instructions.getNbtFromCompound(innerData, dataCompound, LocationData.ofString(entry.getKey())));

				compareNbt(current, errorLabel, innerData, entry.getValue(), ignoreListOrder);
			}
		}else if(test instanceof NbtValue.Array testList) {
			LocationData<NbtList> dataList = createLocal();
			current.writeInstruction(instructionWriter, Instructions.tryAsNbtList(dataList, data, errorLabel));

			LocationData<Integer> dataListLength = createLocal();
			current.writeInstruction(instructionWriter, Instructions.getListLength(dataListLength, dataList));

			// Unordered lists: an empty test list requires an empty data list. Otherwise the data
			// needs at least as many elements, and each test element is searched for on its own,
			// so one data element can satisfy several test elements.
			if(ignoreListOrder) {
				if(testList.values().isEmpty()) {
					current.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL, dataListLength, LocationData.ofInteger(0), errorLabel));
				}else {
					current.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.LESS_THAN,
							dataListLength, LocationData.ofInteger(testList.values().size()), errorLabel));

					// For each test element the index walks the data list. An inner mismatch jumps
					// to codeLocation, which bumps the index and retries; a match falls through to
					// the jump to iterEndLabel, and running off the end is an error. E.g. test [1,
					// 2] against data [2, 1, 3]: 1 fails at index 0 and matches at 1, while 2
					// matches at 0.
					for(NbtValue testElement : testList.values()) {
						LocationData<Integer> index = createLocal();
						current.writeInstruction(instructionWriter, Instructions.assign(index, LocationData.ofInteger(0)));

						// iterEndLabel is written first and the search loop goes before it, so a
						// match jumps past the loop to the next test element.
						LabelData iterEndLabel = current.writeLabel(instructionWriter);
						CompilationContextData newCurrent = current.withContextLabel(iterEndLabel);

						LabelData iterStartLabel = newCurrent.writeLabel(instructionWriter);
						newCurrent.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.GREATER_THAN_OR_EQUAL, index, dataListLength, errorLabel));

						LocationData<NbtTag> dataElement = createLocal();
						newCurrent.writeInstruction(instructionWriter, Instructions.getListElement(dataElement, dataList, index));

						LabelData codeLocation = newCurrent.writeLabel(instructionWriter);
						// The nested compare's error label is codeLocation, so a mismatch means
						// trying the next index rather than failing the whole test.
						compareNbt(newCurrent.withContextLabel(codeLocation), codeLocation, dataElement, testElement, true);

						// Written through the codeLocation context so it sits before codeLocation
						// and runs only after a successful inner compare.
						newCurrent.withContextLabel(codeLocation).writeInstruction(instructionWriter, Instructions.jump(iterEndLabel));
						newCurrent.writeInstruction(instructionWriter, Instructions.valueAdd(index, index, LocationData.ofInteger(1)));
						newCurrent.writeInstruction(instructionWriter, Instructions.jump(iterStartLabel));
					}
				}
			}else {
				// Ordered lists need the exact length and compare element by element at fixed
				// indexes, with nested lists also compared in order.
				current.writeInstruction(instructionWriter, Instructions.ifNumberCompareJump(NumberComparisonType.NOT_EQUAL,
						dataListLength, LocationData.ofInteger(testList.values().size()), errorLabel));
				int index = 0;
				for(NbtValue testElement : testList.values()) {
					LocationData<NbtTag> dataElement = createLocal();
					current.writeInstruction(instructionWriter, Instructions.getListElement(dataElement, dataList, LocationData.ofInteger(index)));
					compareNbt(current, errorLabel, dataElement, testElement, false);
					index++;
				}
			}
		}else {
			// Any other test value is a scalar, compared for equality with the loaded constant.
			LocationData<NbtTag> testConst = createLocal();
			current.writeInstruction(instructionWriter, Instructions.loadNbtValue(testConst, test));
			current.writeInstruction(instructionWriter, Instructions.ifObjectCompareJump(ObjectComparisonType.NOT_EQUAL, data, testConst, errorLabel));
		}
	}
}
