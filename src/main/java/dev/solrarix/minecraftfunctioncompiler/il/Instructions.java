/*
 * Builds the compiler's intermediate-language instructions: each static method pairs one
 * InstructionTypes constant with its arguments and passes both to the Instruction constructor,
 * returning a new object per call. The class keeps no fields, so calls can be made in any order
 * and none depends on another. The operand positions fixed here are what later readers of an
 * instruction see. Most factories put the destination location first, and conditional ones usually
 * put a LabelData last. Operands can mix run-time locations with constants such as enums,
 * DataLocation keys, booleans, a UUID or a list of functions. The final method works on a whole
 * instruction list and prepends five operand-less static-load instructions.
 */
package dev.solrarix.minecraftfunctioncompiler.il;

import dev.solrarix.minecraftfunctioncompiler.commands.macros.MacroTemplate;
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.data.Difficulty;
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode;
import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.RotationCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.ScoreboardCriterionData;
import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument;
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates;
import dev.solrarix.minecraftfunctioncompiler.data.nbt.NbtValue;
import dev.solrarix.minecraftfunctioncompiler.data.text.Text;
import dev.solrarix.minecraftfunctioncompiler.data.text.TextStyle;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.ObjectComparisonType;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.SetRandomizedWeatherData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One factory per instruction type that the compiler and the optimizer create, named after the
 * type, with its operands in operand order.
 */
public final class Instructions {
    /**
     * A private constructor with no callers inside the class keeps other classes from creating
     * instances, so every member is reached through a static call.
     */
    private Instructions() {
    }

    /**
     * The target label is the only operand, unlike the conditional jumps below, which place the
     * values they test ahead of their label.
     */
    public static Instruction jump(LabelData label) {
        return new Instruction(InstructionTypes.JUMP, label);
    }

    /**
     * A single location is carried, in operand slot zero; there is no label and no destination
     * slot.
     */
    public static Instruction returnSuccess(LocationData<?> value) {
        return new Instruction(InstructionTypes.RETURN_SUCCESS, value);
    }

    /**
     * Only the type constant is passed, so this instruction carries no operands at all; code that
     * reads an operand from it would have none to take.
     */
    public static Instruction returnFail() {
        return new Instruction(InstructionTypes.RETURN_FAIL);
    }

    /**
     * The tested location is at index 0 and the label at index 1; the factory below uses the same
     * layout and differs only in the type constant passed.
     */
    public static Instruction ifNullJump(LocationData<?> local, LabelData label) {
        return new Instruction(InstructionTypes.IF_NULL_JUMP, local, label);
    }

    public static Instruction ifNotNullJump(LocationData<?> local, LabelData label) {
        return new Instruction(InstructionTypes.IF_NOT_NULL_JUMP, local, label);
    }

    /**
     * The comparison kind is stored first, ahead of the two values, so the operands sit as compare
     * at 0, a at 1, b at 2 and label at 3. The order of a and b is kept exactly as the caller
     * gives it.
     */
    public static Instruction ifNumberCompareJump(NumberComparisonType compare, LocationData<?> a, LocationData<?> b, LabelData label) {
        return new Instruction(InstructionTypes.IF_NUMBER_COMPARE_JUMP, compare, a, b, label);
    }

    /**
     * Uses the same four-slot layout as the number comparison; only the enum class in slot zero
     * and the type constant differ.
     */
    public static Instruction ifObjectCompareJump(ObjectComparisonType compare, LocationData<?> a, LocationData<?> b, LabelData label) {
        return new Instruction(InstructionTypes.IF_OBJECT_COMPARE_JUMP, compare, a, b, label);
    }

    /**
     * The destination is at index 0 and the source at index 1. Both parameters are
     * LocationData<?>, so a call with the two swapped still compiles and the types give no
     * protection against it.
     */
    public static Instruction assign(LocationData<?> result, LocationData<?> src) {
        return new Instruction(InstructionTypes.ASSIGN, result, src);
    }

    /**
     * Three-location layout of destination, a and b, shared by the arithmetic, min and max
     * factories that follow; a and b are stored in the given order and are never reordered here.
     */
    public static Instruction valueAdd(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.VALUE_ADD, result, a, b);
    }

    public static Instruction valueSub(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.VALUE_SUB, result, a, b);
    }

    public static Instruction valueMul(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.VALUE_MUL, result, a, b);
    }

    /**
     * Same destination, a, b layout as valueAdd; the order of a and b is the caller's to get
     * right, since nothing here checks or swaps it.
     */
    public static Instruction intFloorDiv(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.INT_FLOOR_DIV, result, a, b);
    }

    public static Instruction intFloorMod(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.INT_FLOOR_MOD, result, a, b);
    }

    public static Instruction intMin(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.INT_MIN, result, a, b);
    }

    public static Instruction intMax(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.INT_MAX, result, a, b);
    }

    /**
     * Each of the three numeric conversions stores only a destination and a source value, two
     * operands in that order.
     */
    public static Instruction numberToInteger(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.NUMBER_TO_INTEGER, result, value);
    }

    public static Instruction numberToFloat(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.NUMBER_TO_FLOAT, result, value);
    }

    public static Instruction numberToDouble(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.NUMBER_TO_DOUBLE, result, value);
    }

    /**
     * The two extraction factories share a destination-then-value layout and differ only in their
     * type constant.
     */
    public static Instruction extractReturnSuccess(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.EXTRACT_RETURN_SUCCESS, result, value);
    }

    public static Instruction extractReturnResult(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.EXTRACT_RETURN_RESULT, result, value);
    }

    /**
     * The second operand is the MacroTemplate object itself, a compile-time value, not a location
     * read at run time.
     */
    public static Instruction loadMacro(LocationData<?> result, MacroTemplate<?> macroTemplate) {
        return new Instruction(InstructionTypes.LOAD_MACRO, result, macroTemplate);
    }

    /**
     * Only a destination is supplied; no size or element operands exist for this instruction.
     */
    public static Instruction createMutableList(LocationData<?> result) {
        return new Instruction(InstructionTypes.CREATE_MUTABLE_LIST, result);
    }

    /**
     * No destination slot here: the list is at index 0 and the element at index 1.
     */
    public static Instruction addListElement(LocationData<?> list, LocationData<?> element) {
        return new Instruction(InstructionTypes.ADD_LIST_ELEMENT, list, element);
    }

    public static Instruction getListLength(LocationData<?> result, LocationData<?> list) {
        return new Instruction(InstructionTypes.GET_LIST_LENGTH, result, list);
    }

    /**
     * The index location is the last operand, after the destination and the list.
     */
    public static Instruction getListElement(LocationData<?> result, LocationData<?> list, LocationData<?> index) {
        return new Instruction(InstructionTypes.GET_LIST_ELEMENT, result, list, index);
    }

    /**
     * The list is the sole operand, with no separate destination.
     */
    public static Instruction shuffleList(LocationData<?> list) {
        return new Instruction(InstructionTypes.SHUFFLE_LIST, list);
    }

    /**
     * The position comes before the list, and there is no destination slot; the furthest variant
     * below uses the same two-slot order.
     */
    public static Instruction sortListEntityNearest(LocationData<?> position, LocationData<?> list) {
        return new Instruction(InstructionTypes.SORT_LIST_ENTITY_NEAREST, position, list);
    }

    public static Instruction sortListEntityFurthest(LocationData<?> position, LocationData<?> list) {
        return new Instruction(InstructionTypes.SORT_LIST_ENTITY_FURTHEST, position, list);
    }

    /**
     * Destination then set, mirroring getListLength's layout.
     */
    public static Instruction getSetLength(LocationData<?> result, LocationData<?> set) {
        return new Instruction(InstructionTypes.GET_SET_LENGTH, result, set);
    }

    /**
     * Set at 0, value at 1 and label at 2; the negated variant below keeps the same positions and
     * changes only the type constant.
     */
    public static Instruction jumpIfSetContains(LocationData<?> set, LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_SET_CONTAINS, set, value, label);
    }

    public static Instruction jumpIfSetNotContains(LocationData<?> set, LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_SET_NOT_CONTAINS, set, value, label);
    }

    /**
     * Only a destination is passed; no world or filter operand is involved.
     */
    public static Instruction getWorldsIterator(LocationData<?> result) {
        return new Instruction(InstructionTypes.GET_WORLDS_ITERATOR, result);
    }

    /**
     * Destination at 0 and iterator at 1; the has-no-next jump below instead takes the iterator
     * first and a label second, with no destination.
     */
    public static Instruction iteratorNext(LocationData<?> result, LocationData<?> iterator) {
        return new Instruction(InstructionTypes.ITERATOR_NEXT, result, iterator);
    }

    public static Instruction jumpIfIteratorHasNoNext(LocationData<?> iterator, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_ITERATOR_HAS_NO_NEXT, iterator, label);
    }

    /**
     * All five assume factories store a destination and the source object, two operands with no
     * label, unlike the tryAs factories, which add a label.
     */
    public static Instruction assumeCommandStack(LocationData<?> result, LocationData<?> object) {
        return new Instruction(InstructionTypes.ASSUME_COMMAND_STACK, result, object);
    }

    public static Instruction assumeEntity(LocationData<?> result, LocationData<?> object) {
        return new Instruction(InstructionTypes.ASSUME_ENTITY, result, object);
    }

    public static Instruction assumePlayer(LocationData<?> result, LocationData<?> object) {
        return new Instruction(InstructionTypes.ASSUME_PLAYER, result, object);
    }

    public static Instruction assumeString(LocationData<?> result, LocationData<?> object) {
        return new Instruction(InstructionTypes.ASSUME_STRING, result, object);
    }

    public static Instruction assumeWorld(LocationData<?> result, LocationData<?> object) {
        return new Instruction(InstructionTypes.ASSUME_WORLD, result, object);
    }

    /**
     * Destination, object, then label at index 2; all six tryAs factories share this three-slot
     * layout and differ only in their type constant.
     */
    public static Instruction tryAsLivingEntity(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_LIVING_ENTITY, result, object, label);
    }

    public static Instruction tryAsPlayer(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_PLAYER, result, object, label);
    }

    public static Instruction tryAsTraceableEntity(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_TRACEABLE_ENTITY, result, object, label);
    }

    public static Instruction tryAsTargetingEntity(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_TARGETING_ENTITY, result, object, label);
    }

    public static Instruction tryAsNbtCompound(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_NBT_COMPOUND, result, object, label);
    }

    public static Instruction tryAsNbtList(LocationData<?> result, LocationData<?> object, LabelData label) {
        return new Instruction(InstructionTypes.TRY_AS_NBT_LIST, result, object, label);
    }

    /**
     * Only a destination; the stack getters below take the stack as the second operand.
     */
    public static Instruction getCommandStack(LocationData<?> result) {
        return new Instruction(InstructionTypes.GET_COMMAND_STACK, result);
    }

    /**
     * The four stack getters share a destination-then-stack layout.
     */
    public static Instruction getStackEntity(LocationData<?> result, LocationData<?> stack) {
        return new Instruction(InstructionTypes.GET_STACK_ENTITY, result, stack);
    }

    public static Instruction getStackPosition(LocationData<?> result, LocationData<?> stack) {
        return new Instruction(InstructionTypes.GET_STACK_POSITION, result, stack);
    }

    public static Instruction getStackRotation(LocationData<?> result, LocationData<?> stack) {
        return new Instruction(InstructionTypes.GET_STACK_ROTATION, result, stack);
    }

    public static Instruction getStackWorld(LocationData<?> result, LocationData<?> stack) {
        return new Instruction(InstructionTypes.GET_STACK_WORLD, result, stack);
    }

    /**
     * Seven operands: destination, from, entity, world, position and rotation are locations at
     * indices 0 to 5, and the LocationAnchor value is a constant at index 6.
     */
    public static Instruction makeCommandSourceStack(LocationData<?> result, LocationData<?> from, LocationData<?> entity, LocationData<?> world, LocationData<?> position, LocationData<?> rotation, LocationAnchor anchor) {
        return new Instruction(InstructionTypes.MAKE_COMMAND_SOURCE_STACK, result, from, entity, world, position, rotation, anchor);
    }

    /**
     * Destination at 0, stack at 1, entity at 2.
     */
    public static Instruction getAnchorOffset(LocationData<?> result, LocationData<?> stack, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ANCHOR_OFFSET, result, stack, entity);
    }

    /**
     * Destination then world; the bounded variant below inserts six bounds and a limit after the
     * world.
     */
    public static Instruction getEntities(LocationData<?> result, LocationData<?> world) {
        return new Instruction(InstructionTypes.GET_ENTITIES, result, world);
    }

    /**
     * Ten operands: destination at 0, world at 1, min x, y, z at 2 to 4, max x, y, z at 5 to 7,
     * and limit at 9. For example, a reader wanting maxY takes index 6.
     */
    public static Instruction getEntitiesInside(LocationData<?> result, LocationData<?> world, LocationData<?> minX, LocationData<?> minY, LocationData<?> minZ, LocationData<?> maxX, LocationData<?> maxY, LocationData<?> maxZ, LocationData<?> limit) {
        return new Instruction(InstructionTypes.GET_ENTITIES_INSIDE, result, world, minX, minY, minZ, maxX, maxY, maxZ, limit);
    }

    /**
     * The UUID is a fixed java.util.UUID at index 2, a constant rather than a location.
     */
    public static Instruction getEntity(LocationData<?> result, LocationData<?> world, UUID uuid) {
        return new Instruction(InstructionTypes.GET_ENTITY, result, world, uuid);
    }

    /**
     * Destination then name location; getPlayers below takes only a destination.
     */
    public static Instruction getPlayer(LocationData<?> result, LocationData<?> name) {
        return new Instruction(InstructionTypes.GET_PLAYER, result, name);
    }

    public static Instruction getPlayers(LocationData<?> result) {
        return new Instruction(InstructionTypes.GET_PLAYERS, result);
    }

    /**
     * The entity getters from here through getEyeHeight all store a destination followed by the
     * entity location.
     */
    public static Instruction getEntityAlive(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_ALIVE, result, entity);
    }

    public static Instruction getEntityName(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_NAME, result, entity);
    }

    public static Instruction getEntityNbt(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_NBT, result, entity);
    }

    public static Instruction getEntityOrigin(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_ORIGIN, result, entity);
    }

    public static Instruction getEntityPosition(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_POSITION, result, entity);
    }

    public static Instruction getEntityRotation(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_ROTATION, result, entity);
    }

    public static Instruction getEntityTags(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_TAGS, result, entity);
    }

    public static Instruction getEntityTarget(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_TARGET, result, entity);
    }

    public static Instruction getEntityTeam(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_TEAM, result, entity);
    }

    public static Instruction getEntityType(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_TYPE, result, entity);
    }

    public static Instruction getEntityVehicle(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_VEHICLE, result, entity);
    }

    public static Instruction getEntityWorld(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_ENTITY_WORLD, result, entity);
    }

    public static Instruction getEyeHeight(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_EYE_HEIGHT, result, entity);
    }

    /**
     * Player-based getters keep the same destination-then-source shape, with the player location
     * second.
     */
    public static Instruction getExperienceLevel(LocationData<?> result, LocationData<?> player) {
        return new Instruction(InstructionTypes.GET_EXPERIENCE_LEVEL, result, player);
    }

    public static Instruction getGamemode(LocationData<?> result, LocationData<?> player) {
        return new Instruction(InstructionTypes.GET_GAMEMODE, result, player);
    }

    public static Instruction getPlayerAdvancements(LocationData<?> result, LocationData<?> player) {
        return new Instruction(InstructionTypes.GET_PLAYER_ADVANCEMENTS, result, player);
    }

    public static Instruction getPlayerSelectedItem(LocationData<?> result, LocationData<?> player) {
        return new Instruction(InstructionTypes.GET_PLAYER_SELECTED_ITEM, result, player);
    }

    /**
     * The two item getters take the item location second.
     */
    public static Instruction getIsItemEmpty(LocationData<?> result, LocationData<?> item) {
        return new Instruction(InstructionTypes.GET_IS_ITEM_EMPTY, result, item);
    }

    public static Instruction getItemNbt(LocationData<?> result, LocationData<?> item) {
        return new Instruction(InstructionTypes.GET_ITEM_NBT, result, item);
    }

    public static Instruction getTeamName(LocationData<?> result, LocationData<?> team) {
        return new Instruction(InstructionTypes.GET_TEAM_NAME, result, team);
    }

    /**
     * Both rotation getters store a destination then the rotation location.
     */
    public static Instruction getRotationYaw(LocationData<?> result, LocationData<?> rotation) {
        return new Instruction(InstructionTypes.GET_ROTATION_YAW, result, rotation);
    }

    public static Instruction getRotationPitch(LocationData<?> result, LocationData<?> rotation) {
        return new Instruction(InstructionTypes.GET_ROTATION_PITCH, result, rotation);
    }

    /**
     * The three component getters share a destination-then-position layout and differ only in
     * which type constant they pass.
     */
    public static Instruction getVec3X(LocationData<?> result, LocationData<?> position) {
        return new Instruction(InstructionTypes.GET_VEC3_X, result, position);
    }

    public static Instruction getVec3Y(LocationData<?> result, LocationData<?> position) {
        return new Instruction(InstructionTypes.GET_VEC3_Y, result, position);
    }

    public static Instruction getVec3Z(LocationData<?> result, LocationData<?> position) {
        return new Instruction(InstructionTypes.GET_VEC3_Z, result, position);
    }

    /**
     * Destination, then the two points a and b, in the order given.
     */
    public static Instruction getDistanceSquared(LocationData<?> result, LocationData<?> a, LocationData<?> b) {
        return new Instruction(InstructionTypes.GET_DISTANCE_SQUARED, result, a, b);
    }

    /**
     * No destination: entity at index 0 and tag at index 1, the same for the remove variant below.
     */
    public static Instruction addEntityTag(LocationData<?> entity, LocationData<?> tag) {
        return new Instruction(InstructionTypes.ADD_ENTITY_TAG, entity, tag);
    }

    public static Instruction removeEntityTag(LocationData<?> entity, LocationData<?> tag) {
        return new Instruction(InstructionTypes.REMOVE_ENTITY_TAG, entity, tag);
    }

    /**
     * The entity is at index 0 and the world at index 1, with no destination slot.
     */
    public static Instruction killEntity(LocationData<?> entity, LocationData<?> world) {
        return new Instruction(InstructionTypes.KILL_ENTITY, entity, world);
    }

    /**
     * The entity type is a DataLocation constant fixed when the instruction is built.
     */
    public static Instruction mapEntityType(LocationData<?> result, DataLocation type) {
        return new Instruction(InstructionTypes.MAP_ENTITY_TYPE, result, type);
    }

    /**
     * Eight operands: entity at 0, min x, y, z at 1 to 3, max x, y, z at 4 to 6, and label at 7.
     * The bounds keep the same order as in getEntitiesInside but start one slot earlier, since
     * there is neither a destination nor a world.
     */
    public static Instruction checkEntityIntersection(LocationData<?> entity, LocationData<?> minX, LocationData<?> minY, LocationData<?> minZ, LocationData<?> maxX, LocationData<?> maxY, LocationData<?> maxZ, LabelData label) {
        return new Instruction(InstructionTypes.CHECK_ENTITY_INTERSECTION, entity, minX, minY, minZ, maxX, maxY, maxZ, label);
    }

    /**
     * Destination then objective name; the criterion getter below takes an objective location
     * instead.
     */
    public static Instruction getObjective(LocationData<?> result, LocationData<?> name) {
        return new Instruction(InstructionTypes.GET_OBJECTIVE, result, name);
    }

    public static Instruction getObjectiveCriterion(LocationData<?> result, LocationData<?> objective) {
        return new Instruction(InstructionTypes.GET_OBJECTIVE_CRITERION, result, objective);
    }

    /**
     * The criterion is a ScoreboardCriterionData constant supplied when the instruction is built.
     */
    public static Instruction mapObjectiveCriterion(LocationData<?> result, ScoreboardCriterionData criterion) {
        return new Instruction(InstructionTypes.MAP_OBJECTIVE_CRITERION, result, criterion);
    }

    /**
     * Only a destination is passed.
     */
    public static Instruction getScoreboardHolders(LocationData<?> result) {
        return new Instruction(InstructionTypes.GET_SCOREBOARD_HOLDERS, result);
    }

    public static Instruction getScoreboardName(LocationData<?> result, LocationData<?> entity) {
        return new Instruction(InstructionTypes.GET_SCOREBOARD_NAME, result, entity);
    }

    /**
     * Destination, objective, score holder; the no-auto-create variant below uses the same three
     * slots and differs only in its type constant.
     */
    public static Instruction scoreDataAutoCreate(LocationData<?> result, LocationData<?> objective, LocationData<?> scoreHolder) {
        return new Instruction(InstructionTypes.SCORE_DATA_AUTO_CREATE, result, objective, scoreHolder);
    }

    public static Instruction scoreDataNoAutoCreate(LocationData<?> result, LocationData<?> objective, LocationData<?> scoreHolder) {
        return new Instruction(InstructionTypes.SCORE_DATA_NO_AUTO_CREATE, result, objective, scoreHolder);
    }

    /**
     * Destination then score location.
     */
    public static Instruction getScoreValue(LocationData<?> result, LocationData<?> score) {
        return new Instruction(InstructionTypes.GET_SCORE_VALUE, result, score);
    }

    /**
     * Score at index 0 and value at index 1, with no destination slot.
     */
    public static Instruction setScore(LocationData<?> score, LocationData<?> value) {
        return new Instruction(InstructionTypes.SET_SCORE, score, value);
    }

    /**
     * The objective precedes the name; the player-wide reset below takes the name alone.
     */
    public static Instruction resetScore(LocationData<?> objective, LocationData<?> name) {
        return new Instruction(InstructionTypes.RESET_SCORE, objective, name);
    }

    public static Instruction resetPlayerScore(LocationData<?> name) {
        return new Instruction(InstructionTypes.RESET_PLAYER_SCORE, name);
    }

    /**
     * A single score operand.
     */
    public static Instruction scoreUnlock(LocationData<?> score) {
        return new Instruction(InstructionTypes.SCORE_UNLOCK, score);
    }

    /**
     * The Gamemode enum is a build-time constant, while setGamemode below reads the game mode from
     * a location.
     */
    public static Instruction mapGamemode(LocationData<?> result, Gamemode gamemode) {
        return new Instruction(InstructionTypes.MAP_GAMEMODE, result, gamemode);
    }

    public static Instruction setGamemode(LocationData<?> player, LocationData<?> gamemode) {
        return new Instruction(InstructionTypes.SET_GAMEMODE, player, gamemode);
    }

    /**
     * The Difficulty enum is fixed here; setDifficulty below takes a single location.
     */
    public static Instruction mapDifficulty(LocationData<?> result, Difficulty difficulty) {
        return new Instruction(InstructionTypes.MAP_DIFFICULTY, result, difficulty);
    }

    public static Instruction setDifficulty(LocationData<?> difficulty) {
        return new Instruction(InstructionTypes.SET_DIFFICULTY, difficulty);
    }

    /**
     * Two locations followed by two booleans; the flags are fixed in the instruction itself rather
     * than read from a location.
     */
    public static Instruction setWeatherStatic(LocationData<?> clearTime, LocationData<?> rainTime, boolean raining, boolean thundering) {
        return new Instruction(InstructionTypes.SET_WEATHER_STATIC, clearTime, rainTime, raining, thundering);
    }

    /**
     * The whole weather setting is one SetRandomizedWeatherData object in slot zero.
     */
    public static Instruction setWeatherDynamic(SetRandomizedWeatherData weather) {
        return new Instruction(InstructionTypes.SET_WEATHER_DYNAMIC, weather);
    }

    /**
     * The advancement is a DataLocation constant placed last, after the destination and the player
     * advancements location.
     */
    public static Instruction getAdvancementProgress(LocationData<?> result, LocationData<?> playerAdvancements, DataLocation advancement) {
        return new Instruction(InstructionTypes.GET_ADVANCEMENT_PROGRESS, result, playerAdvancements, advancement);
    }

    /**
     * Destination, progress, criterion, all three locations.
     */
    public static Instruction getCriterionProgress(LocationData<?> result, LocationData<?> progress, LocationData<?> criterion) {
        return new Instruction(InstructionTypes.GET_CRITERION_PROGRESS, result, progress, criterion);
    }

    /**
     * Progress at 0 and label at 1; the three jump factories below share this layout and differ
     * only in their type constant.
     */
    public static Instruction jumpIfAdvancementDone(LocationData<?> progress, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_ADVANCEMENT_DONE, progress, label);
    }

    public static Instruction jumpIfAdvancementNotDone(LocationData<?> progress, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE, progress, label);
    }

    public static Instruction jumpIfAdvancementCriterionDone(LocationData<?> progress, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE, progress, label);
    }

    public static Instruction jumpIfAdvancementCriterionNotDone(LocationData<?> progress, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE, progress, label);
    }

    /**
     * There is no destination slot: the player advancements and criterion are locations, and the
     * advancement DataLocation comes last. Revoke uses the same order.
     */
    public static Instruction awardAdvancementCriterion(LocationData<?> playerAdvancements, LocationData<?> criterion, DataLocation advancement) {
        return new Instruction(InstructionTypes.AWARD_ADVANCEMENT_CRITERION, playerAdvancements, criterion, advancement);
    }

    public static Instruction revokeAdvancementCriterion(LocationData<?> playerAdvancements, LocationData<?> criterion, DataLocation advancement) {
        return new Instruction(InstructionTypes.REVOKE_ADVANCEMENT_CRITERION, playerAdvancements, criterion, advancement);
    }

    /**
     * The entity is at index 0 and the destination at index 1, reversed from the destination-first
     * order most factories here use, so a reader must take the destination from slot 1. The
     * attribute DataLocation is at index 2.
     */
    public static Instruction getAttributeInstance(LocationData<?> entity, LocationData<?> result, DataLocation attribute) {
        return new Instruction(InstructionTypes.GET_ATTRIBUTE_INSTANCE, entity, result, attribute);
    }

    /**
     * Instance then value, with no destination slot.
     */
    public static Instruction setAttributeBase(LocationData<?> instance, LocationData<?> value) {
        return new Instruction(InstructionTypes.SET_ATTRIBUTE_BASE, instance, value);
    }

    /**
     * A single entity operand; clearEffect below adds the effect as a DataLocation constant.
     */
    public static Instruction clearAllEffects(LocationData<?> entity) {
        return new Instruction(InstructionTypes.CLEAR_ALL_EFFECTS, entity);
    }

    public static Instruction clearEffect(LocationData<?> entity, DataLocation effect) {
        return new Instruction(InstructionTypes.CLEAR_EFFECT, entity, effect);
    }

    /**
     * Six operands: source and entity locations, the effect DataLocation at index 2, the duration
     * and amplifier locations at 3 and 4, and the boolean at index 5, fixed when the instruction
     * is built.
     */
    public static Instruction giveEffect(LocationData<?> source, LocationData<?> entity, DataLocation effect, LocationData<?> duration, LocationData<?> amplifier, boolean showParticles) {
        return new Instruction(InstructionTypes.GIVE_EFFECT, source, entity, effect, duration, amplifier, showParticles);
    }

    /**
     * The four experience factories share a player-then-amount layout with no destination and
     * differ only in their type constant.
     */
    public static Instruction addExperiencePoints(LocationData<?> player, LocationData<?> amount) {
        return new Instruction(InstructionTypes.ADD_EXPERIENCE_POINTS, player, amount);
    }

    public static Instruction addExperienceLevels(LocationData<?> player, LocationData<?> amount) {
        return new Instruction(InstructionTypes.ADD_EXPERIENCE_LEVELS, player, amount);
    }

    public static Instruction setExperiencePoints(LocationData<?> player, LocationData<?> amount) {
        return new Instruction(InstructionTypes.SET_EXPERIENCE_POINTS, player, amount);
    }

    public static Instruction setExperienceLevels(LocationData<?> player, LocationData<?> amount) {
        return new Instruction(InstructionTypes.SET_EXPERIENCE_LEVELS, player, amount);
    }

    /**
     * The SwizzleArgument is a compile-time constant in the last slot.
     */
    public static Instruction alignPosition(LocationData<?> result, LocationData<?> position, SwizzleArgument swizzle) {
        return new Instruction(InstructionTypes.ALIGN_POSITION, result, position, swizzle);
    }

    /**
     * Destination, position location, then the WorldCoordinates constant.
     */
    public static Instruction applyPositionWorld(LocationData<?> result, LocationData<?> position, WorldCoordinates coordinates) {
        return new Instruction(InstructionTypes.APPLY_POSITION_WORLD, result, position, coordinates);
    }

    /**
     * Five operands: destination, position, rotation and offset locations, then the
     * WorldCoordinates constant at index 4.
     */
    public static Instruction applyLocalPositionWorld(LocationData<?> result, LocationData<?> position, LocationData<?> rotation, LocationData<?> offset, WorldCoordinates coordinates) {
        return new Instruction(InstructionTypes.APPLY_LOCAL_POSITION_WORLD, result, position, rotation, offset, coordinates);
    }

    /**
     * Destination, rotation location, then the RotationCoordinates constant.
     */
    public static Instruction applyRotationWorld(LocationData<?> result, LocationData<?> rotation, RotationCoordinates coordinates) {
        return new Instruction(InstructionTypes.APPLY_ROTATION_WORLD, result, rotation, coordinates);
    }

    /**
     * Destination, base position, then x, y and z locations at indices 2 to 4.
     */
    public static Instruction mergePositions(LocationData<?> result, LocationData<?> position, LocationData<?> x, LocationData<?> y, LocationData<?> z) {
        return new Instruction(InstructionTypes.MERGE_POSITIONS, result, position, x, y, z);
    }

    /**
     * Same as mergePositions without the base position, so x, y and z sit at indices 1 to 3.
     */
    public static Instruction createPosition(LocationData<?> result, LocationData<?> x, LocationData<?> y, LocationData<?> z) {
        return new Instruction(InstructionTypes.CREATE_POSITION, result, x, y, z);
    }

    /**
     * The storage is a DataLocation constant at index 1, after the destination.
     */
    public static Instruction getNbtStorage(LocationData<?> result, DataLocation storage) {
        return new Instruction(InstructionTypes.GET_NBT_STORAGE, result, storage);
    }

    /**
     * Here the storage DataLocation is at index 0 and the value at index 1, with no destination
     * slot.
     */
    public static Instruction setNbtStorage(DataLocation storage, LocationData<?> value) {
        return new Instruction(InstructionTypes.SET_NBT_STORAGE, storage, value);
    }

    /**
     * The NbtValue is a build-time constant, unlike cloneNbtValue below, which takes its source
     * from a location.
     */
    public static Instruction loadNbtValue(LocationData<?> result, NbtValue value) {
        return new Instruction(InstructionTypes.LOAD_NBT_VALUE, result, value);
    }

    public static Instruction cloneNbtValue(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.CLONE_NBT_VALUE, result, value);
    }

    /**
     * Destination, compound, key; the or-create variant below keeps these positions and changes
     * only the type constant.
     */
    public static Instruction getNbtFromCompound(LocationData<?> result, LocationData<?> compound, LocationData<?> key) {
        return new Instruction(InstructionTypes.GET_NBT_FROM_COMPOUND, result, compound, key);
    }

    public static Instruction getNbtFromCompoundOrCreate(LocationData<?> result, LocationData<?> compound, LocationData<?> key) {
        return new Instruction(InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE, result, compound, key);
    }

    /**
     * Compound, key, value, with no destination slot.
     */
    public static Instruction setNbtInCompound(LocationData<?> compound, LocationData<?> key, LocationData<?> value) {
        return new Instruction(InstructionTypes.SET_NBT_IN_COMPOUND, compound, key, value);
    }

    /**
     * Destination, list, index.
     */
    public static Instruction getNbtFromList(LocationData<?> result, LocationData<?> list, LocationData<?> index) {
        return new Instruction(InstructionTypes.GET_NBT_FROM_LIST, result, list, index);
    }

    /**
     * List, index, value and a label at index 3. Among the set factories in this class, it is the
     * only one that carries a label.
     */
    public static Instruction setNbtInList(LocationData<?> list, LocationData<?> index, LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.SET_NBT_IN_LIST, list, index, value, label);
    }

    /**
     * The three tag factories share a destination-then-value layout and differ only in their type
     * constant.
     */
    public static Instruction createIntTag(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.CREATE_INT_TAG, result, value);
    }

    public static Instruction createFloatTag(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.CREATE_FLOAT_TAG, result, value);
    }

    public static Instruction createDoubleTag(LocationData<?> result, LocationData<?> value) {
        return new Instruction(InstructionTypes.CREATE_DOUBLE_TAG, result, value);
    }

    /**
     * The Text and, below, the TextStyle are constants built into the instruction.
     */
    public static Instruction loadText(LocationData<?> result, Text text) {
        return new Instruction(InstructionTypes.LOAD_TEXT, result, text);
    }

    public static Instruction loadTextStyle(LocationData<?> result, TextStyle style) {
        return new Instruction(InstructionTypes.LOAD_TEXT_STYLE, result, style);
    }

    /**
     * No destination: the text location is first and the style or sibling second, here and in
     * appendText.
     */
    public static Instruction setTextStyle(LocationData<?> text, LocationData<?> style) {
        return new Instruction(InstructionTypes.SET_TEXT_STYLE, text, style);
    }

    public static Instruction appendText(LocationData<?> text, LocationData<?> sibling) {
        return new Instruction(InstructionTypes.APPEND_TEXT, text, sibling);
    }

    /**
     * Destination, entities, separator.
     */
    public static Instruction formatEntityTextList(LocationData<?> result, LocationData<?> entities, LocationData<?> separator) {
        return new Instruction(InstructionTypes.FORMAT_ENTITY_TEXT_LIST, result, entities, separator);
    }

    /**
     * The four send factories share a player-then-text layout and differ only in their type
     * constant.
     */
    public static Instruction sendSystemMessage(LocationData<?> player, LocationData<?> text) {
        return new Instruction(InstructionTypes.SEND_SYSTEM_MESSAGE, player, text);
    }

    public static Instruction sendActionbar(LocationData<?> player, LocationData<?> text) {
        return new Instruction(InstructionTypes.SEND_ACTIONBAR, player, text);
    }

    public static Instruction sendTitle(LocationData<?> player, LocationData<?> text) {
        return new Instruction(InstructionTypes.SEND_TITLE, player, text);
    }

    public static Instruction sendSubtitle(LocationData<?> player, LocationData<?> text) {
        return new Instruction(InstructionTypes.SEND_SUBTITLE, player, text);
    }

    /**
     * A single player operand, as in the reset variant below.
     */
    public static Instruction sendTitlesClear(LocationData<?> player) {
        return new Instruction(InstructionTypes.SEND_TITLES_CLEAR, player);
    }

    public static Instruction sendTitlesReset(LocationData<?> player) {
        return new Instruction(InstructionTypes.SEND_TITLES_RESET, player);
    }

    /**
     * The player is at 0, followed by fade-in, stay and fade-out at indices 1 to 3.
     */
    public static Instruction sendTitlesTimes(LocationData<?> player, LocationData<?> fadeIn, LocationData<?> stay, LocationData<?> fadeOut) {
        return new Instruction(InstructionTypes.SEND_TITLES_TIMES, player, fadeIn, stay, fadeOut);
    }

    /**
     * World, entity, position, then the label at index 3 and the predicate DataLocation at index
     * 4, so unlike most jumps here the label is not the last operand. The succeeds variant uses
     * the same order.
     */
    public static Instruction jumpIfPredicateCommandFails(LocationData<?> world, LocationData<?> entity, LocationData<?> position, LabelData label, DataLocation predicate) {
        return new Instruction(InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS, world, entity, position, label, predicate);
    }

    public static Instruction jumpIfPredicateCommandSucceeds(LocationData<?> world, LocationData<?> entity, LocationData<?> position, LabelData label, DataLocation predicate) {
        return new Instruction(InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS, world, entity, position, label, predicate);
    }

    /**
     * Like the command form without the position, the label moves to index 2 and the predicate to
     * index 3.
     */
    public static Instruction jumpIfPredicateSelectorFails(LocationData<?> world, LocationData<?> entity, LabelData label, DataLocation predicate) {
        return new Instruction(InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS, world, entity, label, predicate);
    }

    public static Instruction jumpIfPredicateSelectorSucceeds(LocationData<?> world, LocationData<?> entity, LabelData label, DataLocation predicate) {
        return new Instruction(InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS, world, entity, label, predicate);
    }

    /**
     * Value at 0 and label at 1; the not-null and void variants below share this layout.
     */
    public static Instruction jumpIfNullReturnValue(LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_NULL_RETURN_VALUE, value, label);
    }

    public static Instruction jumpIfNotNullReturnValue(LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_NOT_NULL_RETURN_VALUE, value, label);
    }

    public static Instruction jumpIfVoidReturnValue(LocationData<?> value, LabelData label) {
        return new Instruction(InstructionTypes.JUMP_IF_VOID_RETURN_VALUE, value, label);
    }

    /**
     * The function list is stored as the List object the caller passes, followed by the stack and
     * arguments locations, with no destination.
     */
    public static Instruction callFunctions(List<DataLocation> functions, LocationData<?> stack, LocationData<?> arguments) {
        return new Instruction(InstructionTypes.CALL_FUNCTIONS, functions, stack, arguments);
    }

    /**
     * Adds a destination at index 0, which moves functions, stack and arguments to indices 1 to 3
     * compared with callFunctions.
     */
    public static Instruction callFunctionsWithResult(LocationData<?> result, List<DataLocation> functions, LocationData<?> stack, LocationData<?> arguments) {
        return new Instruction(InstructionTypes.CALL_FUNCTIONS_WITH_RESULT, result, functions, stack, arguments);
    }

    /**
     * Prepends the loads of the server statics that the emitted code reads: the server first, as
     * the other four are taken from it.
     */
    public static List<Instruction> addStaticRequirements(List<Instruction> instructions) {
        // The capacity is the input size plus the five additions, so the ArrayList never has to
        // grow. For example, an input of 3 instructions gives capacity 8 and a result of 8
        // elements with the input at indices 5 to 7. A null list throws NullPointerException here.
        List<Instruction> result = new ArrayList<>(instructions.size() + 5);
        // Five instructions with no operands are added in this fixed order before any input
        // instruction; calling the method again on its own result would add a second set of five.
        result.add(new Instruction(InstructionTypes.STATIC_MINECRAFT_SERVER));
        result.add(new Instruction(InstructionTypes.STATIC_PLAYER_LIST));
        result.add(new Instruction(InstructionTypes.STATIC_ALL_WORLDS));
        result.add(new Instruction(InstructionTypes.STATIC_SCOREBOARD));
        result.add(new Instruction(InstructionTypes.STATIC_COMMAND_STORAGE));
        // The input keeps its order and follows the five static loads. The input list itself is
        // not modified, and an empty input yields exactly the five static instructions.
        result.addAll(instructions);
        return result;
    }
}
