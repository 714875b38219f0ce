/*
 * Defines the fixed set of IL instruction kinds as shared constants, each built with its name,
 * whether it is a conditional jump, whether it is pure, and its operand names in order. Code that
 * builds an Instruction must pass operands in exactly that order. Instruction.get(String) turns a
 * name into an index through getArgumentIndex, so renaming or reordering an operand here changes
 * how every instruction of that kind is read. Operand positions differ between kinds:
 * GET_ATTRIBUTE_INSTANCE lists result second, and the predicate jumps put label before predicate,
 * so read operands by name. Instruction.equals and findTyped compare types with ==, so an
 * InstructionType built elsewhere with the same name never matches these constants.
 */
package dev.solrarix.minecraftfunctioncompiler.il;

/**
 * The instruction types of the IL, with their operand names in operand order. Every type that
 * carries a label, other than LABEL and JUMP, is a conditional jump, and every pure type has a
 * "result" operand.
 */
public final class InstructionTypes {
    /**
     * Private, so the class cannot be instantiated from outside and serves only as a holder of the
     * constants.
     */
    private InstructionTypes() {
    }

    // control flow
    public static final InstructionType LABEL = new InstructionType("LABEL", false, false, "label");
    /**
     * Unconditional, so conditionJump is false even though it carries a label: control always goes
     * to label and never falls through to the next instruction.
     */
    public static final InstructionType JUMP = new InstructionType("JUMP", false, false, "label");
    /**
     * Returns are impure and have no result operand, so they are never candidates for removal as
     * unused code; value is at index 0.
     */
    public static final InstructionType RETURN_SUCCESS = new InstructionType("RETURN_SUCCESS", false, false, "value");
    /**
     * Declares no operands, so get with any name on a RETURN_FAIL instruction throws
     * IllegalArgumentException from getArgumentIndex.
     */
    public static final InstructionType RETURN_FAIL = new InstructionType("RETURN_FAIL", false, false);
    /**
     * The tested operand is named local, not value as in IF_FALSE_JUMP, so asking this kind for
     * "value" throws; label is at index 1.
     */
    public static final InstructionType IF_NULL_JUMP = new InstructionType("IF_NULL_JUMP", true, false, "local", "label");
    public static final InstructionType IF_NOT_NULL_JUMP = new InstructionType("IF_NOT_NULL_JUMP", true, false, "local", "label");
    public static final InstructionType IF_FALSE_JUMP = new InstructionType("IF_FALSE_JUMP", true, false, "value", "label");
    /**
     * Four operands: compare at index 0 chooses the relation, a and b are its two sides in that
     * order, and label is at index 3, so get("label") reads data[3]. Swapping a and b reverses any
     * ordered relation such as LESS_THAN.
     */
    public static final InstructionType IF_NUMBER_COMPARE_JUMP = new InstructionType("IF_NUMBER_COMPARE_JUMP", true, false, "compare", "a", "b", "label");
    /**
     * Same operand names and order as IF_NUMBER_COMPARE_JUMP, so positional code written for one
     * reads the other the same way.
     */
    public static final InstructionType IF_OBJECT_COMPARE_JUMP = new InstructionType("IF_OBJECT_COMPARE_JUMP", true, false, "compare", "a", "b", "label");

    // values
    public static final InstructionType ASSIGN = new InstructionType("ASSIGN", false, true, "result", "src");
    /**
     * Binary value kinds share the layout result, a, b at indices 0, 1 and 2; being pure, each may
     * be dropped when nothing reads its result.
     */
    public static final InstructionType VALUE_ADD = new InstructionType("VALUE_ADD", false, true, "result", "a", "b");
    /**
     * For subtraction, division and modulo the order of a and b matters, so keep it when building
     * or rewriting these instructions.
     */
    public static final InstructionType VALUE_SUB = new InstructionType("VALUE_SUB", false, true, "result", "a", "b");
    public static final InstructionType VALUE_MUL = new InstructionType("VALUE_MUL", false, true, "result", "a", "b");
    public static final InstructionType VALUE_DIV = new InstructionType("VALUE_DIV", false, true, "result", "a", "b");
    public static final InstructionType VALUE_MOD = new InstructionType("VALUE_MOD", false, true, "result", "a", "b");
    /**
     * The INT_ kinds use the same three-operand layout as the VALUE_ kinds, so changing an
     * instruction from one of these kinds to another leaves its data array valid.
     */
    public static final InstructionType INT_FLOOR_DIV = new InstructionType("INT_FLOOR_DIV", false, true, "result", "a", "b");
    public static final InstructionType INT_FLOOR_MOD = new InstructionType("INT_FLOOR_MOD", false, true, "result", "a", "b");
    public static final InstructionType INT_MIN = new InstructionType("INT_MIN", false, true, "result", "a", "b");
    public static final InstructionType INT_MAX = new InstructionType("INT_MAX", false, true, "result", "a", "b");
    /**
     * Conversions take a single input named value, with result at index 0.
     */
    public static final InstructionType NUMBER_TO_INTEGER = new InstructionType("NUMBER_TO_INTEGER", false, true, "result", "value");
    public static final InstructionType NUMBER_TO_FLOAT = new InstructionType("NUMBER_TO_FLOAT", false, true, "result", "value");
    public static final InstructionType NUMBER_TO_DOUBLE = new InstructionType("NUMBER_TO_DOUBLE", false, true, "result", "value");
    /**
     * Both EXTRACT kinds are pure while CALL_FUNCTIONS_WITH_RESULT is not, so dropping an unused
     * extraction never removes the call that produced its input.
     */
    public static final InstructionType EXTRACT_RETURN_SUCCESS = new InstructionType("EXTRACT_RETURN_SUCCESS", false, true, "result", "value");
    public static final InstructionType EXTRACT_RETURN_RESULT = new InstructionType("EXTRACT_RETURN_RESULT", false, true, "result", "value");
    // not pure: the loader looks for it to find macro functions
    public static final InstructionType LOAD_MACRO = new InstructionType("LOAD_MACRO", false, false, "result", "macroTemplate");

    // lists, sets and iterators
    public static final InstructionType CREATE_MUTABLE_LIST = new InstructionType("CREATE_MUTABLE_LIST", false, true, "result");
    /**
     * Changes list in place and has no result, so it is impure and must not be removed as dead
     * code even when nothing reads the list afterwards.
     */
    public static final InstructionType ADD_LIST_ELEMENT = new InstructionType("ADD_LIST_ELEMENT", false, false, "list", "element");
    /**
     * The list reads are pure, but moving them across ADD_LIST_ELEMENT, SHUFFLE_LIST or a sort on
     * the same list could change what they read; GET_LIST_ELEMENT takes list then index.
     */
    public static final InstructionType GET_LIST_LENGTH = new InstructionType("GET_LIST_LENGTH", false, true, "result", "list");
    public static final InstructionType GET_LIST_ELEMENT = new InstructionType("GET_LIST_ELEMENT", false, true, "result", "list", "index");
    public static final InstructionType SHUFFLE_LIST = new InstructionType("SHUFFLE_LIST", false, false, "list");
    /**
     * The sort kinds take position before list, the reverse of the other list kinds, where list
     * comes first.
     */
    public static final InstructionType SORT_LIST_ENTITY_NEAREST = new InstructionType("SORT_LIST_ENTITY_NEAREST", false, false, "position", "list");
    public static final InstructionType SORT_LIST_ENTITY_FURTHEST = new InstructionType("SORT_LIST_ENTITY_FURTHEST", false, false, "position", "list");
    /**
     * List containment jumps take list, value, label at indices 0 to 2; CONTAINS and NOT_CONTAINS
     * branch on opposite outcomes, so swapping one for the other inverts the branch.
     */
    public static final InstructionType JUMP_IF_LIST_CONTAINS = new InstructionType("JUMP_IF_LIST_CONTAINS", true, false, "list", "value", "label");
    public static final InstructionType JUMP_IF_LIST_NOT_CONTAINS = new InstructionType("JUMP_IF_LIST_NOT_CONTAINS", true, false, "list", "value", "label");
    /**
     * The set operand is named set, not list, so code that handles both lists and sets must ask
     * for a different name here.
     */
    public static final InstructionType GET_SET_LENGTH = new InstructionType("GET_SET_LENGTH", false, true, "result", "set");
    public static final InstructionType JUMP_IF_SET_CONTAINS = new InstructionType("JUMP_IF_SET_CONTAINS", true, false, "set", "value", "label");
    public static final InstructionType JUMP_IF_SET_NOT_CONTAINS = new InstructionType("JUMP_IF_SET_NOT_CONTAINS", true, false, "set", "value", "label");
    public static final InstructionType GET_WORLDS_ITERATOR = new InstructionType("GET_WORLDS_ITERATOR", false, true, "result");
    /**
     * Impure although it has a result: each call advances iterator, so removing an unused one
     * would change what later ITERATOR_NEXT instructions return.
     */
    public static final InstructionType ITERATOR_NEXT = new InstructionType("ITERATOR_NEXT", false, false, "result", "iterator");
    /**
     * The iterator jumps take iterator then label, and the HAS_NEXT and HAS_NO_NEXT forms branch
     * on opposite outcomes of the same test.
     */
    public static final InstructionType JUMP_IF_ITERATOR_HAS_NEXT = new InstructionType("JUMP_IF_ITERATOR_HAS_NEXT", true, false, "iterator", "label");
    public static final InstructionType JUMP_IF_ITERATOR_HAS_NO_NEXT = new InstructionType("JUMP_IF_ITERATOR_HAS_NO_NEXT", true, false, "iterator", "label");

    // casts
    public static final InstructionType ASSUME_COMMAND_STACK = new InstructionType("ASSUME_COMMAND_STACK", false, true, "result", "object");
    /**
     * ASSUME kinds are pure single-input casts with no label, so unlike the TRY_AS kinds below
     * they give no branch for a value of another type.
     */
    public static final InstructionType ASSUME_ENTITY = new InstructionType("ASSUME_ENTITY", false, true, "result", "object");
    public static final InstructionType ASSUME_PLAYER = new InstructionType("ASSUME_PLAYER", false, true, "result", "object");
    public static final InstructionType ASSUME_STRING = new InstructionType("ASSUME_STRING", false, true, "result", "object");
    public static final InstructionType ASSUME_WORLD = new InstructionType("ASSUME_WORLD", false, true, "result", "object");
    /**
     * TRY_AS kinds both write result and carry a label, so they are conditional jumps and impure
     * even though they produce a value; result, object and label are at indices 0, 1 and 2.
     */
    public static final InstructionType TRY_AS_ENTITY = new InstructionType("TRY_AS_ENTITY", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_LIVING_ENTITY = new InstructionType("TRY_AS_LIVING_ENTITY", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_PLAYER = new InstructionType("TRY_AS_PLAYER", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_TRACEABLE_ENTITY = new InstructionType("TRY_AS_TRACEABLE_ENTITY", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_TARGETING_ENTITY = new InstructionType("TRY_AS_TARGETING_ENTITY", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_NBT_COMPOUND = new InstructionType("TRY_AS_NBT_COMPOUND", true, false, "result", "object", "label");
    public static final InstructionType TRY_AS_NBT_LIST = new InstructionType("TRY_AS_NBT_LIST", true, false, "result", "object", "label");

    // command source stack and server statics
    public static final InstructionType GET_COMMAND_STACK = new InstructionType("GET_COMMAND_STACK", false, true, "result");
    /**
     * Stack getters each take one operand named stack and are pure.
     */
    public static final InstructionType GET_STACK_ENTITY = new InstructionType("GET_STACK_ENTITY", false, true, "result", "stack");
    public static final InstructionType GET_STACK_POSITION = new InstructionType("GET_STACK_POSITION", false, true, "result", "stack");
    public static final InstructionType GET_STACK_ROTATION = new InstructionType("GET_STACK_ROTATION", false, true, "result", "stack");
    public static final InstructionType GET_STACK_WORLD = new InstructionType("GET_STACK_WORLD", false, true, "result", "stack");
    /**
     * Seven operands: result at 0, then from, entity, world, position, rotation and anchor at 1 to
     * 6, so get("anchor") reads data[6].
     */
    public static final InstructionType MAKE_COMMAND_SOURCE_STACK = new InstructionType("MAKE_COMMAND_SOURCE_STACK", false, true, "result", "from", "entity", "world", "position", "rotation", "anchor");
    /**
     * Takes stack then entity, in that order.
     */
    public static final InstructionType GET_ANCHOR_OFFSET = new InstructionType("GET_ANCHOR_OFFSET", false, true, "result", "stack", "entity");
    /**
     * STATIC_ kinds declare no operands and are not pure: get by any name throws, and, unlike the
     * other getters, they have no result operand.
     */
    public static final InstructionType STATIC_MINECRAFT_SERVER = new InstructionType("STATIC_MINECRAFT_SERVER", false, false);
    public static final InstructionType STATIC_PLAYER_LIST = new InstructionType("STATIC_PLAYER_LIST", false, false);
    public static final InstructionType STATIC_ALL_WORLDS = new InstructionType("STATIC_ALL_WORLDS", false, false);
    public static final InstructionType STATIC_SCOREBOARD = new InstructionType("STATIC_SCOREBOARD", false, false);
    public static final InstructionType STATIC_COMMAND_STORAGE = new InstructionType("STATIC_COMMAND_STORAGE", false, false);

    // entities
    public static final InstructionType GET_ENTITIES = new InstructionType("GET_ENTITIES", false, true, "result", "world");
    /**
     * Nine operands: result 0, world 1, minX, minY, minZ at 2 to 4, maxX, maxY, maxZ at 5 to 7,
     * and limit at 8.
     */
    public static final InstructionType GET_ENTITIES_INSIDE = new InstructionType("GET_ENTITIES_INSIDE", false, true, "result", "world", "minX", "minY", "minZ", "maxX", "maxY", "maxZ", "limit");
    /**
     * GET_ENTITY takes world before uuid.
     */
    public static final InstructionType GET_ENTITY = new InstructionType("GET_ENTITY", false, true, "result", "world", "uuid");
    public static final InstructionType GET_PLAYER = new InstructionType("GET_PLAYER", false, true, "result", "name");
    public static final InstructionType GET_PLAYERS = new InstructionType("GET_PLAYERS", false, true, "result");
    /**
     * The entity getters down to GET_EYE_HEIGHT share the layout result, entity, so one kind can
     * replace another without changing the data array.
     */
    public static final InstructionType GET_ENTITY_ALIVE = new InstructionType("GET_ENTITY_ALIVE", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_NAME = new InstructionType("GET_ENTITY_NAME", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_NBT = new InstructionType("GET_ENTITY_NBT", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_ORIGIN = new InstructionType("GET_ENTITY_ORIGIN", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_POSITION = new InstructionType("GET_ENTITY_POSITION", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_ROTATION = new InstructionType("GET_ENTITY_ROTATION", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_TAGS = new InstructionType("GET_ENTITY_TAGS", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_TARGET = new InstructionType("GET_ENTITY_TARGET", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_TEAM = new InstructionType("GET_ENTITY_TEAM", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_TYPE = new InstructionType("GET_ENTITY_TYPE", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_VEHICLE = new InstructionType("GET_ENTITY_VEHICLE", false, true, "result", "entity");
    public static final InstructionType GET_ENTITY_WORLD = new InstructionType("GET_ENTITY_WORLD", false, true, "result", "entity");
    public static final InstructionType GET_EYE_HEIGHT = new InstructionType("GET_EYE_HEIGHT", false, true, "result", "entity");
    /**
     * Player getters name their input player, not entity, so asking them for "entity" throws.
     */
    public static final InstructionType GET_EXPERIENCE_LEVEL = new InstructionType("GET_EXPERIENCE_LEVEL", false, true, "result", "player");
    public static final InstructionType GET_GAMEMODE = new InstructionType("GET_GAMEMODE", false, true, "result", "player");
    public static final InstructionType GET_PLAYER_ADVANCEMENTS = new InstructionType("GET_PLAYER_ADVANCEMENTS", false, true, "result", "player");
    public static final InstructionType GET_PLAYER_SELECTED_ITEM = new InstructionType("GET_PLAYER_SELECTED_ITEM", false, true, "result", "player");
    public static final InstructionType GET_IS_ITEM_EMPTY = new InstructionType("GET_IS_ITEM_EMPTY", false, true, "result", "item");
    public static final InstructionType GET_ITEM_NBT = new InstructionType("GET_ITEM_NBT", false, true, "result", "item");
    public static final InstructionType GET_TEAM_NAME = new InstructionType("GET_TEAM_NAME", false, true, "result", "team");
    public static final InstructionType GET_ROTATION_YAW = new InstructionType("GET_ROTATION_YAW", false, true, "result", "rotation");
    public static final InstructionType GET_ROTATION_PITCH = new InstructionType("GET_ROTATION_PITCH", false, true, "result", "rotation");
    public static final InstructionType GET_VEC3_X = new InstructionType("GET_VEC3_X", false, true, "result", "position");
    public static final InstructionType GET_VEC3_Y = new InstructionType("GET_VEC3_Y", false, true, "result", "position");
    public static final InstructionType GET_VEC3_Z = new InstructionType("GET_VEC3_Z", false, true, "result", "position");
    public static final InstructionType GET_DISTANCE_SQUARED = new InstructionType("GET_DISTANCE_SQUARED", false, true, "result", "a", "b");
    /**
     * Tag changes take entity then tag and are impure, so they are kept although they produce no
     * result.
     */
    public static final InstructionType ADD_ENTITY_TAG = new InstructionType("ADD_ENTITY_TAG", false, false, "entity", "tag");
    public static final InstructionType REMOVE_ENTITY_TAG = new InstructionType("REMOVE_ENTITY_TAG", false, false, "entity", "tag");
    /**
     * Takes both entity and world, with entity first.
     */
    public static final InstructionType KILL_ENTITY = new InstructionType("KILL_ENTITY", false, false, "entity", "world");
    /**
     * MAP_ kinds are pure single-input lookups, so an unused one may be dropped.
     */
    public static final InstructionType MAP_ENTITY_TYPE = new InstructionType("MAP_ENTITY_TYPE", false, true, "result", "type");
    /**
     * Conditional jump with nine operands: entity at 0, bounds at 1 to 6 and label at 7. In
     * GET_ENTITIES_INSIDE the same bounds sit at 2 to 7, so positional code cannot be shared
     * between the two.
     */
    public static final InstructionType CHECK_ENTITY_INTERSECTION = new InstructionType("CHECK_ENTITY_INTERSECTION", true, false, "entity", "minX", "minY", "minZ", "maxX", "maxY", "maxZ", "label");

    // scores
    public static final InstructionType GET_OBJECTIVE = new InstructionType("GET_OBJECTIVE", false, true, "result", "name");
    public static final InstructionType GET_OBJECTIVE_CRITERION = new InstructionType("GET_OBJECTIVE_CRITERION", false, true, "result", "objective");
    public static final InstructionType MAP_OBJECTIVE_CRITERION = new InstructionType("MAP_OBJECTIVE_CRITERION", false, true, "result", "criterion");
    public static final InstructionType GET_SCOREBOARD_HOLDERS = new InstructionType("GET_SCOREBOARD_HOLDERS", false, true, "result");
    public static final InstructionType GET_SCOREBOARD_NAME = new InstructionType("GET_SCOREBOARD_NAME", false, true, "result", "entity");
    /**
     * The auto-create form is impure while SCORE_DATA_NO_AUTO_CREATE is pure, though both take
     * result, objective, scoreHolder; switching one for the other changes whether an unused
     * instance may be removed.
     */
    public static final InstructionType SCORE_DATA_AUTO_CREATE = new InstructionType("SCORE_DATA_AUTO_CREATE", false, false, "result", "objective", "scoreHolder");
    public static final InstructionType SCORE_DATA_NO_AUTO_CREATE = new InstructionType("SCORE_DATA_NO_AUTO_CREATE", false, true, "result", "objective", "scoreHolder");
    public static final InstructionType GET_SCORE_VALUE = new InstructionType("GET_SCORE_VALUE", false, true, "result", "score");
    /**
     * SET_SCORE takes score then value.
     */
    public static final InstructionType SET_SCORE = new InstructionType("SET_SCORE", false, false, "score", "value");
    /**
     * RESET_SCORE takes objective then name, while RESET_PLAYER_SCORE takes only name at index 0.
     */
    public static final InstructionType RESET_SCORE = new InstructionType("RESET_SCORE", false, false, "objective", "name");
    public static final InstructionType RESET_PLAYER_SCORE = new InstructionType("RESET_PLAYER_SCORE", false, false, "name");
    public static final InstructionType SCORE_UNLOCK = new InstructionType("SCORE_UNLOCK", false, false, "score");

    // game state
    public static final InstructionType MAP_GAMEMODE = new InstructionType("MAP_GAMEMODE", false, true, "result", "gamemode");
    /**
     * The setter takes player then gamemode; SET_DIFFICULTY below takes only difficulty.
     */
    public static final InstructionType SET_GAMEMODE = new InstructionType("SET_GAMEMODE", false, false, "player", "gamemode");
    public static final InstructionType MAP_DIFFICULTY = new InstructionType("MAP_DIFFICULTY", false, true, "result", "difficulty");
    public static final InstructionType SET_DIFFICULTY = new InstructionType("SET_DIFFICULTY", false, false, "difficulty");
    /**
     * Four operands and no result: clearTime 0, rainTime 1, raining 2, thundering 3.
     */
    public static final InstructionType SET_WEATHER_STATIC = new InstructionType("SET_WEATHER_STATIC", false, false, "clearTime", "rainTime", "raining", "thundering");
    public static final InstructionType SET_WEATHER_DYNAMIC = new InstructionType("SET_WEATHER_DYNAMIC", false, false, "weather");

    // advancements
    public static final InstructionType GET_ADVANCEMENT_PROGRESS = new InstructionType("GET_ADVANCEMENT_PROGRESS", false, true, "result", "playerAdvancements", "advancement");
    /**
     * Takes progress then criterion, reading from a progress value rather than from
     * playerAdvancements.
     */
    public static final InstructionType GET_CRITERION_PROGRESS = new InstructionType("GET_CRITERION_PROGRESS", false, true, "result", "progress", "criterion");
    /**
     * All four advancement jumps take progress then label, and each DONE and NOT_DONE pair
     * branches on opposite outcomes.
     */
    public static final InstructionType JUMP_IF_ADVANCEMENT_DONE = new InstructionType("JUMP_IF_ADVANCEMENT_DONE", true, false, "progress", "label");
    public static final InstructionType JUMP_IF_ADVANCEMENT_NOT_DONE = new InstructionType("JUMP_IF_ADVANCEMENT_NOT_DONE", true, false, "progress", "label");
    public static final InstructionType JUMP_IF_ADVANCEMENT_CRITERION_DONE = new InstructionType("JUMP_IF_ADVANCEMENT_CRITERION_DONE", true, false, "progress", "label");
    public static final InstructionType JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE = new InstructionType("JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE", true, false, "progress", "label");
    /**
     * Award and revoke take playerAdvancements, criterion, advancement in that order, with
     * criterion before advancement, whereas GET_ADVANCEMENT_PROGRESS puts advancement right after
     * playerAdvancements.
     */
    public static final InstructionType AWARD_ADVANCEMENT_CRITERION = new InstructionType("AWARD_ADVANCEMENT_CRITERION", false, false, "playerAdvancements", "criterion", "advancement");
    public static final InstructionType REVOKE_ADVANCEMENT_CRITERION = new InstructionType("REVOKE_ADVANCEMENT_CRITERION", false, false, "playerAdvancements", "criterion", "advancement");

    // attributes, effects, experience
    public static final InstructionType GET_ATTRIBUTE_INSTANCE = new InstructionType("GET_ATTRIBUTE_INSTANCE", false, true, "entity", "result", "attribute");
    /**
     * Takes instance then value; it has no result and is impure.
     */
    public static final InstructionType SET_ATTRIBUTE_BASE = new InstructionType("SET_ATTRIBUTE_BASE", false, false, "instance", "value");
    /**
     * CLEAR_ALL_EFFECTS takes only entity, while CLEAR_EFFECT adds effect at index 1.
     */
    public static final InstructionType CLEAR_ALL_EFFECTS = new InstructionType("CLEAR_ALL_EFFECTS", false, false, "entity");
    public static final InstructionType CLEAR_EFFECT = new InstructionType("CLEAR_EFFECT", false, false, "entity", "effect");
    /**
     * Six operands, none a result: source 0, entity 1, effect 2, duration 3, amplifier 4,
     * showParticles 5; source comes before entity.
     */
    public static final InstructionType GIVE_EFFECT = new InstructionType("GIVE_EFFECT", false, false, "source", "entity", "effect", "duration", "amplifier", "showParticles");
    /**
     * The four experience kinds share player, amount, so the add and set forms differ only in
     * their type.
     */
    public static final InstructionType ADD_EXPERIENCE_POINTS = new InstructionType("ADD_EXPERIENCE_POINTS", false, false, "player", "amount");
    public static final InstructionType ADD_EXPERIENCE_LEVELS = new InstructionType("ADD_EXPERIENCE_LEVELS", false, false, "player", "amount");
    public static final InstructionType SET_EXPERIENCE_POINTS = new InstructionType("SET_EXPERIENCE_POINTS", false, false, "player", "amount");
    public static final InstructionType SET_EXPERIENCE_LEVELS = new InstructionType("SET_EXPERIENCE_LEVELS", false, false, "player", "amount");

    // positions
    public static final InstructionType ALIGN_POSITION = new InstructionType("ALIGN_POSITION", false, true, "result", "position", "swizzle");
    /**
     * APPLY_ kinds put coordinates last; APPLY_LOCAL_POSITION_WORLD takes position, rotation,
     * offset and coordinates at 1 to 4.
     */
    public static final InstructionType APPLY_POSITION_WORLD = new InstructionType("APPLY_POSITION_WORLD", false, true, "result", "position", "coordinates");
    public static final InstructionType APPLY_LOCAL_POSITION_WORLD = new InstructionType("APPLY_LOCAL_POSITION_WORLD", false, true, "result", "position", "rotation", "offset", "coordinates");
    public static final InstructionType APPLY_ROTATION_WORLD = new InstructionType("APPLY_ROTATION_WORLD", false, true, "result", "rotation", "coordinates");
    /**
     * MERGE_POSITIONS has a position operand at 1, so x is at index 2 here but at index 1 in
     * CREATE_POSITION.
     */
    public static final InstructionType MERGE_POSITIONS = new InstructionType("MERGE_POSITIONS", false, true, "result", "position", "x", "y", "z");
    public static final InstructionType CREATE_POSITION = new InstructionType("CREATE_POSITION", false, true, "result", "x", "y", "z");

    // nbt
    public static final InstructionType GET_NBT_STORAGE = new InstructionType("GET_NBT_STORAGE", false, true, "result", "storage");
    /**
     * Writes value into storage; it is impure and has no result.
     */
    public static final InstructionType SET_NBT_STORAGE = new InstructionType("SET_NBT_STORAGE", false, false, "storage", "value");
    public static final InstructionType LOAD_NBT_VALUE = new InstructionType("LOAD_NBT_VALUE", false, true, "result", "value");
    /**
     * LOAD_NBT_VALUE and CLONE_NBT_VALUE share the layout result, value and are both pure.
     */
    public static final InstructionType CLONE_NBT_VALUE = new InstructionType("CLONE_NBT_VALUE", false, true, "result", "value");
    public static final InstructionType GET_NBT_FROM_COMPOUND = new InstructionType("GET_NBT_FROM_COMPOUND", false, true, "result", "compound", "key");
    /**
     * Same operands as GET_NBT_FROM_COMPOUND but impure, so an unused instance stays; replacing
     * one with the other changes that.
     */
    public static final InstructionType GET_NBT_FROM_COMPOUND_OR_CREATE = new InstructionType("GET_NBT_FROM_COMPOUND_OR_CREATE", false, false, "result", "compound", "key");
    /**
     * Takes compound, key, value at indices 0 to 2.
     */
    public static final InstructionType SET_NBT_IN_COMPOUND = new InstructionType("SET_NBT_IN_COMPOUND", false, false, "compound", "key", "value");
    public static final InstructionType GET_NBT_FROM_LIST = new InstructionType("GET_NBT_FROM_LIST", false, true, "result", "list", "index");
    /**
     * The only SET_ kind that is a conditional jump; label is at index 3, after list, index and
     * value.
     */
    public static final InstructionType SET_NBT_IN_LIST = new InstructionType("SET_NBT_IN_LIST", true, false, "list", "index", "value", "label");
    /**
     * The tag constructors are pure and take one input named value.
     */
    public static final InstructionType CREATE_INT_TAG = new InstructionType("CREATE_INT_TAG", false, true, "result", "value");
    public static final InstructionType CREATE_FLOAT_TAG = new InstructionType("CREATE_FLOAT_TAG", false, true, "result", "value");
    public static final InstructionType CREATE_DOUBLE_TAG = new InstructionType("CREATE_DOUBLE_TAG", false, true, "result", "value");

    // text
    public static final InstructionType LOAD_TEXT = new InstructionType("LOAD_TEXT", false, true, "result", "text");
    public static final InstructionType LOAD_TEXT_STYLE = new InstructionType("LOAD_TEXT_STYLE", false, true, "result", "style");
    /**
     * SET_TEXT_STYLE and APPEND_TEXT change the text operand and have no result, so they are
     * impure.
     */
    public static final InstructionType SET_TEXT_STYLE = new InstructionType("SET_TEXT_STYLE", false, false, "text", "style");
    public static final InstructionType APPEND_TEXT = new InstructionType("APPEND_TEXT", false, false, "text", "sibling");
    /**
     * Takes entities then separator, producing result.
     */
    public static final InstructionType FORMAT_ENTITY_TEXT_LIST = new InstructionType("FORMAT_ENTITY_TEXT_LIST", false, true, "result", "entities", "separator");
    /**
     * The send kinds take player first and are impure; the message ones take text at index 1.
     */
    public static final InstructionType SEND_SYSTEM_MESSAGE = new InstructionType("SEND_SYSTEM_MESSAGE", false, false, "player", "text");
    public static final InstructionType SEND_ACTIONBAR = new InstructionType("SEND_ACTIONBAR", false, false, "player", "text");
    public static final InstructionType SEND_TITLE = new InstructionType("SEND_TITLE", false, false, "player", "text");
    public static final InstructionType SEND_SUBTITLE = new InstructionType("SEND_SUBTITLE", false, false, "player", "text");
    /**
     * Clear and reset take only player.
     */
    public static final InstructionType SEND_TITLES_CLEAR = new InstructionType("SEND_TITLES_CLEAR", false, false, "player");
    public static final InstructionType SEND_TITLES_RESET = new InstructionType("SEND_TITLES_RESET", false, false, "player");
    /**
     * Four operands: player 0, fadeIn 1, stay 2, fadeOut 3.
     */
    public static final InstructionType SEND_TITLES_TIMES = new InstructionType("SEND_TITLES_TIMES", false, false, "player", "fadeIn", "stay", "fadeOut");

    // predicates and packed return values
    public static final InstructionType JUMP_IF_PREDICATE_COMMAND_FAILS = new InstructionType("JUMP_IF_PREDICATE_COMMAND_FAILS", true, false, "world", "entity", "position", "label", "predicate");
    /**
     * Predicate command jumps take world, entity, position, label, predicate, so label is at index
     * 3 and predicate is last at 4, unlike most jumps, where label is last.
     */
    public static final InstructionType JUMP_IF_PREDICATE_COMMAND_SUCCEEDS = new InstructionType("JUMP_IF_PREDICATE_COMMAND_SUCCEEDS", true, false, "world", "entity", "position", "label", "predicate");
    /**
     * The selector forms drop position, which moves label to index 2 and predicate to 3.
     */
    public static final InstructionType JUMP_IF_PREDICATE_SELECTOR_FAILS = new InstructionType("JUMP_IF_PREDICATE_SELECTOR_FAILS", true, false, "world", "entity", "label", "predicate");
    public static final InstructionType JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS = new InstructionType("JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS", true, false, "world", "entity", "label", "predicate");
    /**
     * Return-value jumps take value then label; each VOID/NOT_VOID and NULL/NOT_NULL pair branches
     * on opposite outcomes.
     */
    public static final InstructionType JUMP_IF_VOID_RETURN_VALUE = new InstructionType("JUMP_IF_VOID_RETURN_VALUE", true, false, "value", "label");
    public static final InstructionType JUMP_IF_NOT_VOID_RETURN_VALUE = new InstructionType("JUMP_IF_NOT_VOID_RETURN_VALUE", true, false, "value", "label");
    public static final InstructionType JUMP_IF_NULL_RETURN_VALUE = new InstructionType("JUMP_IF_NULL_RETURN_VALUE", true, false, "value", "label");
    /**
     * After this, CALL_FUNCTIONS_WITH_RESULT puts result first, which shifts functions, stack and
     * arguments to indices 1 to 3 from their indices 0 to 2 in CALL_FUNCTIONS, so read them by
     * name when handling both.
     */
    public static final InstructionType JUMP_IF_NOT_NULL_RETURN_VALUE = new InstructionType("JUMP_IF_NOT_NULL_RETURN_VALUE", true, false, "value", "label");

    // function calls; arguments is the macro compound passed to each function, or null
    public static final InstructionType CALL_FUNCTIONS = new InstructionType("CALL_FUNCTIONS", false, false, "functions", "stack", "arguments");
    /**
     * result receives the packed return value of the last function run.
     */
    public static final InstructionType CALL_FUNCTIONS_WITH_RESULT = new InstructionType("CALL_FUNCTIONS_WITH_RESULT", false, false, "result", "functions", "stack", "arguments");
}
