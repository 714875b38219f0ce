/*
 * Registers one emitter callback that turns IL instructions into bytecode through a CodeWriter,
 * with one if-branch per InstructionType. Each branch reads runtime operands with context.load, or
 * compile-time data through fieldStorage(). It calls methods and constructors addressed by indices
 * into EmitterTargets.TARGETS, stores any result with context.store, and returns true. Shared
 * server objects are cached in named statics: STATIC_MINECRAFT_SERVER derives "MinecraftServer"
 * from "CommandSourceStack", and the player list, worlds, scoreboard and storage statics are
 * derived from "MinecraftServer", so the server static has to be set first. Conditional
 * instructions compare an int result with zero, or run an instance test, and branch to labels
 * mapped from operands.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter;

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
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.JumpCondition;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;
import dev.solrarix.minecraftfunctioncompiler.emitter.types.SetRandomizedWeatherData;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionType;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8046;
import net.minecraft.class_8152;

import org.objectweb.asm.Type;

import static dev.solrarix.minecraftfunctioncompiler.v1_20_2.emitter.EmitterTargets.TARGETS;

/**
 * Holds only the static registration entry point and keeps no state of its own; every branch
 * writes into the CodeWriter taken from the context it receives.
 */
public class Emitter2 {

    /**
     * Passes a single lambda to EmitterInstructions.registerEmitterInstruction. The lambda tests
     * the instruction type against each InstructionTypes constant by reference equality, emits
     * code for the first match and returns true. A type that no branch names reaches the final
     * return false.
     */
    public static void registerInstructionEmitters() {
        EmitterInstructions.registerEmitterInstruction(context -> {

            // The writer and type are read once and shared by every branch. Operand indices in
            // context.load, context.store and context.mapLabel are positions in this instruction;
            // for instructions that produce a value, position 0 is the result slot.
            CodeWriter cw = context.codeWriter();
            InstructionType type = context.instruction().type();
            // The ASSUME_ branches emit only a cast: operand 1 is loaded, cast to the named type
            // and stored to operand 0. There is no instance test, so a value of another type fails
            // inside the cast at run time instead of branching; the TRY_AS_ branches further down
            // add that test.
            if(type == InstructionTypes.ASSUME_STRING) {
                var object = context.load(1);
                var str = cw.castType(object, Type.getType(String.class));
                context.store(0, str);
                return true;
            }
            if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
                // Derives the "MinecraftServer" static from the "CommandSourceStack" static with
                // TARGETS[37]. The next four STATIC_ branches read "MinecraftServer", so this
                // instruction has to have run before any of them.
                BytecodeValue commandSource = context.getStatic("CommandSourceStack");
                var server = cw.writeTarget(TARGETS[37], commandSource);
                context.putStatic("MinecraftServer", server);
                return true;
            }
            if(type == InstructionTypes.STATIC_PLAYER_LIST) {
                // Each of these four statics is derived from the server static with one call,
                // TARGETS[38] to TARGETS[41]. It is cached under its own name for the later
                // branches that read it; for example, GET_PLAYERS reads "PlayerList" and
                // GET_OBJECTIVE reads "Scoreboard".
                BytecodeValue server = context.getStatic("MinecraftServer");
                var players = cw.writeTarget(TARGETS[38], server);
                context.putStatic("PlayerList", players);
                return true;
            }
            if(type == InstructionTypes.STATIC_ALL_WORLDS) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                var worlds = cw.writeTarget(TARGETS[39], server);
                context.putStatic("AllWorlds", worlds);
                return true;
            }
            if(type == InstructionTypes.STATIC_SCOREBOARD) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                var scoreboard = cw.writeTarget(TARGETS[40], server);
                context.putStatic("Scoreboard", scoreboard);
                return true;
            }
            if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                var storage = cw.writeTarget(TARGETS[41], server);
                context.putStatic("CommandStorage", storage);
                return true;
            }

            // Same cast-only pattern as ASSUME_STRING, here to class_2168, the type the
            // MAKE_COMMAND_SOURCE_STACK and predicate branches work with as a stack.
            if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
                var object = context.load(1);
                var stack = cw.castType(object, Type.getType(class_2168.class));
                context.store(0, stack);
                return true;
            }
            if(type == InstructionTypes.ASSUME_PLAYER) {
                var object = context.load(1);
                var player = cw.castType(object, Type.getType(class_3222.class));
                context.store(0, player);
                return true;
            }
            if(type == InstructionTypes.ASSUME_WORLD) {
                var object = context.load(1);
                var world = cw.castType(object, Type.getType(class_3218.class));
                context.store(0, world);
                return true;
            }
            if(type == InstructionTypes.ASSUME_ENTITY) {
                var object = context.load(1);
                var entity = cw.castType(object, Type.getType(class_1297.class));
                context.store(0, entity);
                return true;
            }

            // Builds the result in a register that starts as operand 1 and is replaced step by
            // step. Each of operands 2 to 5 that is present feeds one call, TARGETS[42] to
            // TARGETS[45], whose return becomes the new register value, so each step acts on the
            // output of the steps before it.
            if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
                var entity = context.load(1);
                var stack = cw.createRegister();
                cw.setValue(stack, entity);
                // A null operand skips its step, and the register keeps its previous value. For
                // example, with only operands 1 and 3 given, the output is TARGETS[43] applied to
                // operand 1 and operand 3, and nothing else.
                if(context.instruction().get(2) != null) {
                    // cloneValue reads the register's current content as the call's first
                    // argument, while setValue afterwards overwrites the same register with the
                    // call's return.
                    var input = cw.cloneValue(stack);
                    var argument = context.load(2);
                    var permissionLevel = cw.writeTarget(TARGETS[42], input, argument);
                    cw.setValue(stack, permissionLevel);
                }
                if(context.instruction().get(3) != null) {
                    var input = cw.cloneValue(stack);
                    var argument = context.load(3);
                    var name = cw.writeTarget(TARGETS[43], input, argument);
                    cw.setValue(stack, name);
                }
                if(context.instruction().get(4) != null) {
                    var input = cw.cloneValue(stack);
                    var argument = context.load(4);
                    var displayName = cw.writeTarget(TARGETS[44], input, argument);
                    cw.setValue(stack, displayName);
                }
                if(context.instruction().get(5) != null) {
                    var input = cw.cloneValue(stack);
                    var argument = context.load(5);
                    var locale = cw.writeTarget(TARGETS[45], input, argument);
                    cw.setValue(stack, locale);
                }
                // Operand 6 is a LocationAnchor constant known while emitting, not a runtime
                // value. EYES selects the value from TARGETS[46], and any other anchor selects
                // TARGETS[47]; the chosen value then goes through TARGETS[48] together with the
                // current stack.
                if(context.instruction().get(6) != null) {
                    var input = cw.cloneValue(stack);
                    BytecodeValue anchor;
                    if(context.instruction().get(6) == LocationAnchor.EYES) {
                        anchor = cw.writeTarget(TARGETS[46]);
                    } else {
                        anchor = cw.writeTarget(TARGETS[47]);
                    }
                    var anchored = cw.writeTarget(TARGETS[48], input, anchor);
                    cw.setValue(stack, anchored);
                }
                // Reads the finished register once more into operand 0. When operands 2 to 6 are
                // all null, this is simply operand 1 passed through the register.
                var output = cw.cloneValue(stack);
                context.store(0, output);
                return true;
            }
            if(type == InstructionTypes.GET_COMMAND_STACK) {
                // No call is made here: the cached "CommandSourceStack" static itself becomes the
                // result.
                BytecodeValue commandSource = context.getStatic("CommandSourceStack");
                context.store(0, commandSource);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_ENTITY) {
                // The GET_STACK_ branches each make one call on the stack in operand 1,
                // TARGETS[49] to TARGETS[52], and store its return.
                var stack = context.load(1);
                var entity = cw.writeTarget(TARGETS[49], stack);
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_POSITION) {
                var stack = context.load(1);
                var position = cw.writeTarget(TARGETS[50], stack);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_ROTATION) {
                var stack = context.load(1);
                var rotation = cw.writeTarget(TARGETS[51], stack);
                context.store(0, rotation);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_WORLD) {
                var stack = context.load(1);
                var world = cw.writeTarget(TARGETS[52], stack);
                context.store(0, world);
                return true;
            }
            if(type == InstructionTypes.ADD_ENTITY_TAG) {
                // Tag, score, kill and other setter branches take their target object from operand
                // 0 and their arguments from operand 1 onward. They store nothing, because the
                // call is emitted only for its effect.
                var entity = context.load(0);
                var tag = context.load(1);
                cw.writeTarget(TARGETS[53], entity, tag);
                return true;
            }
            if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
                var entity = context.load(0);
                var tag = context.load(1);
                cw.writeTarget(TARGETS[54], entity, tag);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TAGS) {
                // Reads the tag collection with a single TARGETS[55] call on the entity in operand
                // 1.
                var entity = context.load(1);
                var tags = cw.writeTarget(TARGETS[55], entity);
                context.store(0, tags);
                return true;
            }
            if(type == InstructionTypes.GET_PLAYERS) {
                // Reads the cached "PlayerList" static instead of an operand, so
                // STATIC_PLAYER_LIST must have been emitted earlier on every path that reaches
                // this instruction.
                var commandSourceStack = context.getStatic("PlayerList");
                var players = cw.writeTarget(TARGETS[56], commandSourceStack);
                context.store(0, players);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITIES) {
                // Operand 1 goes through two calls in a row, TARGETS[57] and then TARGETS[58]. The
                // variable is reassigned to the first call's return, so the second call receives
                // that intermediate result, not the original stack.
                var commandSourceStack = context.load(1);
                commandSourceStack = cw.writeTarget(TARGETS[57], commandSourceStack);
                var entities = cw.writeTarget(TARGETS[58], commandSourceStack);
                context.store(0, entities);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITIES_INSIDE) {
                // Operands 1 to 8 are passed through in order: the world, three minimum
                // coordinates, three maximum coordinates and a count limit. The branch adds no
                // conversion, so each operand must already have the type that TARGETS[59]
                // declares.
                var world = context.load(1);
                var minX = context.load(2);
                var minY = context.load(3);
                var minZ = context.load(4);
                var maxX = context.load(5);
                var maxY = context.load(6);
                var maxZ = context.load(7);
                var maxAmount = context.load(8);
                var entities = cw.writeTarget(TARGETS[59], world, minX, minY, minZ, maxX, maxY, maxZ, maxAmount);
                context.store(0, entities);
                return true;
            }
            if(type == InstructionTypes.GET_PLAYER) {
                // Looks up the runtime name in operand 1 against the cached "PlayerList" static
                // with TARGETS[60].
                var playerList = context.getStatic("PlayerList");
                var name = context.load(1);
                var player = cw.writeTarget(TARGETS[60], playerList, name);
                context.store(0, player);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY) {
                var world = context.load(1);
                // The UUID is a compile-time value in operand 2, embedded through
                // fieldStorage().loadUUID, while the world comes from the runtime operand 1. The
                // cast throws ClassCastException while emitting if operand 2 holds something else.
                var uuid = context.fieldStorage().loadUUID(cw, (UUID) context.instruction().get(2));
                var entity = cw.writeTarget(TARGETS[61], world, uuid);
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
                var scoreboard = context.getStatic("Scoreboard");
                // Chains TARGETS[62] on the scoreboard static and TARGETS[63] on its result. That
                // result then goes to the constructor at TARGETS[64], so the stored value is a new
                // object built from the holder collection.
                var holders = cw.writeTarget(TARGETS[62], scoreboard);
                holders = cw.writeTarget(TARGETS[63], holders);
                var holdersList = cw.newObjectCreate(TARGETS[64], holders);
                context.store(0, holdersList);
                return true;
            }
            if(type == InstructionTypes.GET_OBJECTIVE) {
                // Objective lookups pass the runtime name in operand 1 to TARGETS[65] on the
                // cached "Scoreboard" static.
                var scoreboard = context.getStatic("Scoreboard");
                var name = context.load(1);
                var objective = cw.writeTarget(TARGETS[65], scoreboard, name);
                context.store(0, objective);
                return true;
            }
            if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
                var objective = context.load(1);
                var name = cw.writeTarget(TARGETS[66], objective);
                context.store(0, name);
                return true;
            }
            if(type == InstructionTypes.GET_SCORE_VALUE) {
                // Reads the value with TARGETS[67]; SET_SCORE below writes operand 1 into the
                // score in operand 0 with TARGETS[68].
                var score = context.load(1);
                var value = cw.writeTarget(TARGETS[67], score);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.SET_SCORE) {
                var score = context.load(0);
                var value = context.load(1);
                cw.writeTarget(TARGETS[68], score, value);
                return true;
            }
            if(type == InstructionTypes.KILL_ENTITY) {
                var entity = context.load(0);
                cw.writeTarget(TARGETS[69], entity);
                return true;
            }
            if(type == InstructionTypes.MAP_ENTITY_TYPE) {
                // Entity types, advancements, attributes, effects, resource locations, predicates,
                // NBT values, texts and styles are resolved from instruction data through
                // fieldStorage() rather than loaded as runtime operands. Each cast, here to
                // DataLocation, throws ClassCastException while emitting if the operand holds a
                // different type.
                var entityType = context.fieldStorage().loadEntityType(cw, (DataLocation) context.instruction().get(1));
                context.store(0, entityType);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TYPE) {
                var entity = context.load(1);
                // Each GET_ENTITY_ getter below makes one call on the entity in operand 1 and
                // stores the return; only the TARGETS index changes.
                var entityType = cw.writeTarget(TARGETS[70], entity);
                context.store(0, entityType);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_POSITION) {
                var entity = context.load(1);
                var position = cw.writeTarget(TARGETS[71], entity);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_ROTATION) {
                var entity = context.load(1);
                var rotation = cw.writeTarget(TARGETS[72], entity);
                context.store(0, rotation);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_ALIVE) {
                var entity = context.load(1);
                var isAlive = cw.writeTarget(TARGETS[73], entity);
                context.store(0, isAlive);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_NBT) {
                // A new object is created first with the no-argument constructor at TARGETS[74]
                // and passed to TARGETS[75] together with the entity. Operand 0 receives the
                // call's return, not the fresh object directly. GET_ITEM_NBT below follows the
                // same two steps with TARGETS[79].
                var entity = context.load(1);
                var nbt = cw.newObjectCreate(TARGETS[74]);
                nbt = cw.writeTarget(TARGETS[75], entity, nbt);
                context.store(0, nbt);
                return true;
            }
            if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
                // Two chained calls: TARGETS[76] on the player, then TARGETS[77] on that result.
                var player = context.load(1);
                var inventory = cw.writeTarget(TARGETS[76], player);
                var selectedItem = cw.writeTarget(TARGETS[77], inventory);
                context.store(0, selectedItem);
                return true;
            }
            if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
                var item = context.load(1);
                var isEmpty = cw.writeTarget(TARGETS[78], item);
                context.store(0, isEmpty);
                return true;
            }
            if(type == InstructionTypes.GET_ITEM_NBT) {
                var item = context.load(1);
                var nbt = cw.newObjectCreate(TARGETS[74]);
                nbt = cw.writeTarget(TARGETS[79], item, nbt);
                context.store(0, nbt);
                return true;
            }
            if(type == InstructionTypes.GET_ROTATION_PITCH) {
                // TARGETS[80] and TARGETS[81] read the two rotation components.
                // APPLY_LOCAL_POSITION_WORLD and APPLY_ROTATION_WORLD reuse the same two reads.
                var rotation = context.load(1);
                var pitch = cw.writeTarget(TARGETS[80], rotation);
                context.store(0, pitch);
                return true;
            }
            if(type == InstructionTypes.GET_ROTATION_YAW) {
                var rotation = context.load(1);
                var yaw = cw.writeTarget(TARGETS[81], rotation);
                context.store(0, yaw);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TEAM) {
                var entity = context.load(1);
                // Team lookup and team name are separate instructions: TARGETS[82] on an entity,
                // then TARGETS[83] on the team it returned.
                var team = cw.writeTarget(TARGETS[82], entity);
                context.store(0, team);
                return true;
            }
            if(type == InstructionTypes.GET_TEAM_NAME) {
                var team = context.load(1);
                var name = cw.writeTarget(TARGETS[83], team);
                context.store(0, name);
                return true;
            }

            if(type == InstructionTypes.RESET_SCORE) {
                // TARGETS[84] takes the scoreboard, the holder and the objective in that order.
                // The instruction keeps the objective in operand 0 and the holder in operand 1, so
                // the loads are swapped relative to the operand numbers.
                var scoreboard = context.getStatic("Scoreboard");
                var holder = context.load(1);
                var objective = context.load(0);
                cw.writeTarget(TARGETS[84], scoreboard, holder, objective);
                return true;
            }
            if(type == InstructionTypes.RESET_PLAYER_SCORE) {
                // Uses the same TARGETS[84] call as RESET_SCORE but passes a null constant in the
                // objective position. The holder sits in operand 0 here because this instruction
                // has no objective operand.
                var scoreboard = context.getStatic("Scoreboard");
                var holder = context.load(0);
                var objective = new BytecodeValue.NullValue();
                cw.writeTarget(TARGETS[84], scoreboard, holder, objective);
                return true;
            }
            if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
                // Both score-data branches pass the scoreboard, the objective (operand 2) and the
                // holder (operand 1) in that order. They differ only in the call: TARGETS[85] for
                // the auto-create form and TARGETS[86] for the other.
                var scoreboard = context.getStatic("Scoreboard");
                var objective = context.load(2);
                var holder = context.load(1);
                var scoreHolder = cw.writeTarget(TARGETS[85], scoreboard, objective, holder);
                context.store(0, scoreHolder);
                return true;
            }
            if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
                var scoreboard = context.getStatic("Scoreboard");
                var objective = context.load(2);
                var holder = context.load(1);
                var scoreHolder = cw.writeTarget(TARGETS[86], scoreboard, objective, holder);
                context.store(0, scoreHolder);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_WORLD) {
                var entity = context.load(1);
                // The return of TARGETS[87] is cast to class_3218, the same type ASSUME_WORLD
                // casts to, so later branches that take a world receive that exact type.
                var world = cw.writeTarget(TARGETS[87], entity);
                world = cw.castType(world, Type.getType(class_3218.class));
                context.store(0, world);
                return true;
            }
            if(type == InstructionTypes.MAP_GAMEMODE) {
                // The Gamemode is a compile-time constant, so only one of the four constant loads
                // is emitted. A value outside the four cases throws RuntimeException while
                // emitting, with the value in the message.
                switch ((Gamemode) context.instruction().get(1)) {
                    case SURVIVAL -> context.store(0, cw.writeTarget(TARGETS[88]));
                    case CREATIVE -> context.store(0, cw.writeTarget(TARGETS[89]));
                    case ADVENTURE -> context.store(0, cw.writeTarget(TARGETS[90]));
                    case SPECTATOR -> context.store(0, cw.writeTarget(TARGETS[91]));
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
                return true;
            }
            if(type == InstructionTypes.GET_GAMEMODE) {
                var player = context.load(1);
                // Two chained calls: TARGETS[92] on the player, then TARGETS[93] on its result.
                // SET_GAMEMODE below passes the player in operand 0 and the mode in operand 1 to
                // TARGETS[94].
                var abilities = cw.writeTarget(TARGETS[92], player);
                var gamemode = cw.writeTarget(TARGETS[93], abilities);
                context.store(0, gamemode);
                return true;
            }
            if(type == InstructionTypes.SET_GAMEMODE) {
                var player = context.load(0);
                var gamemode = context.load(1);
                cw.writeTarget(TARGETS[94], player, gamemode);
                return true;
            }
            if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
                var player = context.load(1);
                // Reads the player's advancement data with TARGETS[95]; GET_ADVANCEMENT_PROGRESS
                // pairs a player with a compile-time advancement from operand 2 through
                // TARGETS[96].
                var advancements = cw.writeTarget(TARGETS[95], player);
                context.store(0, advancements);
                return true;
            }
            if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
                var player = context.load(1);
                var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                var progress = cw.writeTarget(TARGETS[96], player, advancement);
                context.store(0, progress);
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
                // The TARGETS[97] value is compared with the integer 0. EQ jumps to operand 1's
                // label when it is zero, and JUMP_IF_ADVANCEMENT_DONE below uses NE on the same
                // comparison, so for any result exactly one of the two branches jumps.
                var progress = context.load(0);
                var doneRate = cw.writeTarget(TARGETS[97], progress);
                var inputCompare = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, doneRate, inputCompare, context.mapLabel(1));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
                var progress = context.load(0);
                var doneRate = cw.writeTarget(TARGETS[97], progress);
                var inputCompare = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.NE, doneRate, inputCompare, context.mapLabel(1));
                return true;
            }
            if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
                // The object in operand 1 and the criterion in operand 2 go to TARGETS[98]. The
                // two criterion jump branches below test TARGETS[99] against 0 the same way the
                // advancement jumps test TARGETS[97].
                var advancement = context.load(1);
                var objectiveCriterion = context.load(2);
                var progress = cw.writeTarget(TARGETS[98], advancement, objectiveCriterion);
                context.store(0, progress);
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
                var progress = context.load(0);
                var doneRate = cw.writeTarget(TARGETS[99], progress);
                var inputCompare = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, doneRate, inputCompare, context.mapLabel(1));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
                var progress = context.load(0);
                var doneRate = cw.writeTarget(TARGETS[99], progress);
                var inputCompare = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.NE, doneRate, inputCompare, context.mapLabel(1));
                return true;
            }
            if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
                // The player comes from operand 0 and the criterion from operand 1, while the
                // advancement is the compile-time DataLocation in operand 2. AWARD and REVOKE
                // differ only in the call, TARGETS[100] versus TARGETS[101].
                var player = context.load(0);
                var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                var criterion = context.load(1);
                cw.writeTarget(TARGETS[100], player, advancement, criterion);
                return true;
            }
            if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
                var player = context.load(0);
                var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                var criterion = context.load(1);
                cw.writeTarget(TARGETS[101], player, advancement, criterion);
                return true;
            }
            if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
                // Unlike the other getters, this branch reads the entity from operand 0 and writes
                // the result to operand 1. TARGETS[102] is called on the entity, and TARGETS[103]
                // on that result with the attribute resolved from operand 2.
                var entity = context.load(0);
                var attributes = cw.writeTarget(TARGETS[102], entity);
                var attribute = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
                var instance = cw.writeTarget(TARGETS[103], attributes, attribute);
                context.store(1, instance);
                return true;
            }
            if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
                // Writes the value in operand 1 into the instance in operand 0 with TARGETS[104];
                // nothing is stored.
                var instance = context.load(0);
                var value = context.load(1);
                cw.writeTarget(TARGETS[104], instance, value);
                return true;
            }
            if(type == InstructionTypes.SET_WEATHER_STATIC) {
                // TARGETS[106] is called on the level data read from the server static with
                // TARGETS[105]. It receives operands 0 and 1 as runtime values, then the Boolean
                // data operands 2 and 3 as integer constants: 1 for true and 0 for false. For
                // example, true and false become 1 and 0.
                var server = context.getStatic("MinecraftServer");
                var levelData = cw.writeTarget(TARGETS[105], server);
                var duration = context.load(0);
                var time = context.load(1);
                // Unboxing the Boolean throws NullPointerException while emitting if operand 2 or
                // 3 is null.
                var clearWeatherTime = new BytecodeValue.IntegerValue((Boolean) context.instruction().get(2) ? 1 : 0);
                var rainTime = new BytecodeValue.IntegerValue((Boolean) context.instruction().get(3) ? 1 : 0);
                cw.writeTarget(TARGETS[106], levelData, duration, time, clearWeatherTime, rainTime);
                return true;
            }
            if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
                // The weather kind is a compile-time constant in operand 0, and each case emits
                // its own sequence. A value that matches none of the three cases emits no code,
                // yet the branch still returns true.
                switch ((SetRandomizedWeatherData) context.instruction().get(0)) {
                    case CLEAR -> {
                        // The server static is read twice, and TARGETS[105] is called twice. One
                        // result is the object TARGETS[106] is called on; the other is the input
                        // to TARGETS[108]. Each value here feeds exactly one call.
                        var server = context.getStatic("MinecraftServer");
                        var levelData = cw.writeTarget(TARGETS[105], server);
                        var clearWeatherTime = cw.writeTarget(TARGETS[107]);
                        var otherServer = context.getStatic("MinecraftServer");
                        var otherLevelData = cw.writeTarget(TARGETS[105], otherServer);
                        var rainTime = cw.writeTarget(TARGETS[108], otherLevelData);
                        // TARGETS[109] combines the case-specific value from TARGETS[107] with the
                        // TARGETS[108] result. The combined value is the only non-constant
                        // argument to TARGETS[106]; it is placed second in this case and third in
                        // the RAIN and THUNDER cases.
                        var time = cw.writeTarget(TARGETS[109], clearWeatherTime, rainTime);
                        var duration = new BytecodeValue.IntegerValue(0);
                        var clearWeatherTimeWriter = new BytecodeValue.IntegerValue(0);
                        var rainTimeWriter = new BytecodeValue.IntegerValue(0);
                        cw.writeTarget(TARGETS[106], levelData, time, duration, clearWeatherTimeWriter, rainTimeWriter);
                    }
                    case RAIN -> {
                        // RAIN and THUNDER emit the same sequence except for two things: the first
                        // value comes from TARGETS[110] versus TARGETS[111], and the last constant
                        // is 0 for RAIN and 1 for THUNDER.
                        var server = context.getStatic("MinecraftServer");
                        var levelData = cw.writeTarget(TARGETS[105], server);
                        var clearWeatherTimeWriter = new BytecodeValue.IntegerValue(0);
                        var clearWeatherTime = cw.writeTarget(TARGETS[110]);
                        var otherServer = context.getStatic("MinecraftServer");
                        var otherLevelData = cw.writeTarget(TARGETS[105], otherServer);
                        var rainTime = cw.writeTarget(TARGETS[108], otherLevelData);
                        var time = cw.writeTarget(TARGETS[109], clearWeatherTime, rainTime);
                        var rainTimeWriter = new BytecodeValue.IntegerValue(1);
                        var duration = new BytecodeValue.IntegerValue(0);
                        cw.writeTarget(TARGETS[106], levelData, clearWeatherTimeWriter, time, rainTimeWriter, duration);
                    }
                    case THUNDER -> {
                        var server = context.getStatic("MinecraftServer");
                        var levelData = cw.writeTarget(TARGETS[105], server);
                        var clearWeatherTimeWriter = new BytecodeValue.IntegerValue(0);
                        var clearWeatherTime = cw.writeTarget(TARGETS[111]);
                        var otherServer = context.getStatic("MinecraftServer");
                        var otherLevelData = cw.writeTarget(TARGETS[105], otherServer);
                        var rainTime = cw.writeTarget(TARGETS[108], otherLevelData);
                        var time = cw.writeTarget(TARGETS[109], clearWeatherTime, rainTime);
                        var rainTimeWriter = new BytecodeValue.IntegerValue(1);
                        var duration = new BytecodeValue.IntegerValue(1);
                        cw.writeTarget(TARGETS[106], levelData, clearWeatherTimeWriter, time, rainTimeWriter, duration);
                    }
                }
                return true;
            }
            if(type == InstructionTypes.MAP_DIFFICULTY) {
                // Same pattern as MAP_GAMEMODE, with TARGETS[112] to TARGETS[115] for the four
                // Difficulty constants and the same RuntimeException for anything else.
                switch ((Difficulty) context.instruction().get(1)) {
                    case PEACEFUL -> context.store(0, cw.writeTarget(TARGETS[112]));
                    case EASY -> context.store(0, cw.writeTarget(TARGETS[113]));
                    case NORMAL -> context.store(0, cw.writeTarget(TARGETS[114]));
                    case HARD -> context.store(0, cw.writeTarget(TARGETS[115]));
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
                return true;
            }
            if(type == InstructionTypes.SET_DIFFICULTY) {
                var server = context.getStatic("MinecraftServer");
                var difficulty = context.load(0);
                // The third argument to TARGETS[116] is the constant 1 on every SET_DIFFICULTY, so
                // the emitted call never passes 0 there.
                var forced = new BytecodeValue.IntegerValue(1);
                cw.writeTarget(TARGETS[116], server, difficulty, forced);
                return true;
            }
            if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
                // Clears every effect with TARGETS[117]; CLEAR_EFFECT below removes a single
                // compile-time effect from operand 1 with TARGETS[118].
                var entity = context.load(0);
                cw.writeTarget(TARGETS[117], entity);
                return true;
            }
            if(type == InstructionTypes.CLEAR_EFFECT) {
                var entity = context.load(0);
                var effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));
                cw.writeTarget(TARGETS[118], entity, effect);
                return true;
            }
            if(type == InstructionTypes.GIVE_EFFECT) {
                // The constructor at TARGETS[119] builds the instance from the effect
                // (compile-time operand 2), the duration (operand 3), the amplifier (operand 4), a
                // constant 0 and a 0/1 constant from the Boolean operand 5. TARGETS[120] then
                // applies it to the entity in operand 1, with operand 0 as the last argument.
                var entity = context.load(1);
                var effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
                var duration = context.load(3);
                var amplifier = context.load(4);
                var ambient = new BytecodeValue.IntegerValue(0);
                var visible = new BytecodeValue.IntegerValue((Boolean) context.instruction().get(5) ? 1 : 0);
                var instance = cw.newObjectCreate(TARGETS[119], effect, duration, amplifier, ambient, visible);
                var source = context.load(0);
                cw.writeTarget(TARGETS[120], entity, instance, source);
                return true;
            }

            if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
                // The ADD_ and SET_EXPERIENCE_LEVELS branches pass the amount straight through
                // with no range check; only SET_EXPERIENCE_POINTS below guards its call.
                var player = context.load(0);
                var experience = context.load(1);
                cw.writeTarget(TARGETS[121], player, experience);
                return true;
            }
            if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
                var player = context.load(0);
                var levels = context.load(1);
                cw.writeTarget(TARGETS[122], player, levels);
                return true;
            }
            if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
                // Emits a guarded call: operand 1 is compared with the value TARGETS[123] reads
                // from the player. When operand 1 is greater than or equal to that value, control
                // jumps to fail and skips TARGETS[124]. For example, with 30 against 50 there is
                // no jump and TARGETS[124] receives 30; with 70 against 50 the call is skipped.
                var fail = cw.createLabel();

                var totalExperience = context.load(1);
                var player = context.load(0);
                var playerExperience = cw.writeTarget(TARGETS[123], player);
                cw.conditionalJump(JumpCondition.GE, totalExperience, playerExperience, fail);

                // The player and the amount are loaded again because the earlier loads were each
                // already passed to one call.
                player = context.load(0);
                totalExperience = context.load(1);
                cw.writeTarget(TARGETS[124], player, totalExperience);

                // The fail label is local to this branch and placed here, so both paths meet
                // before the branch returns. Neither path stores a result.
                cw.label(fail);
                return true;
            }
            if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
                var player = context.load(0);
                var levels = context.load(1);
                cw.writeTarget(TARGETS[125], player, levels);
                return true;
            }
            if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
                // Reads the level with TARGETS[126] into operand 0.
                var player = context.load(1);
                var experience = cw.writeTarget(TARGETS[126], player);
                context.store(0, experience);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_ENTITY) {
                // instanceCheckJump with false branches to operand 2's label on the failing side
                // of the test. On the fall-through path the object is loaded again and cast, so
                // the cast runs only after the check has passed. The other TRY_AS_ branches repeat
                // this pattern with their own types.
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_1297.class), context.mapLabel(2));
                object = context.load(1);
                var entity = cw.castType(object, Type.getType(class_1297.class));
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_1309.class), context.mapLabel(2));
                object = context.load(1);
                var entity = cw.castType(object, Type.getType(class_1309.class));
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_PLAYER) {
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_3222.class), context.mapLabel(2));
                object = context.load(1);
                var player = cw.castType(object, Type.getType(class_3222.class));
                context.store(0, player);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_8046.class), context.mapLabel(2));
                object = context.load(1);
                var entity = cw.castType(object, Type.getType(class_8046.class));
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_8152.class), context.mapLabel(2));
                object = context.load(1);
                var entity = cw.castType(object, Type.getType(class_8152.class));
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_NAME) {
                var entity = context.load(1);
                // Two chained calls: TARGETS[127] on the entity, then TARGETS[128] on that result.
                var profile = cw.writeTarget(TARGETS[127], entity);
                var name = cw.writeTarget(TARGETS[128], profile);
                context.store(0, name);
                return true;
            }
            if(type == InstructionTypes.GET_VEC3_X) {
                // TARGETS[129], TARGETS[130] and TARGETS[131] read x, y and z. The position
                // branches below use the same three reads.
                var input = context.load(1);
                var output = cw.writeTarget(TARGETS[129], input);
                context.store(0, output);
                return true;
            }
            if(type == InstructionTypes.GET_VEC3_Y) {
                var input = context.load(1);
                var output = cw.writeTarget(TARGETS[130], input);
                context.store(0, output);
                return true;
            }
            if(type == InstructionTypes.GET_VEC3_Z) {
                var input = context.load(1);
                var output = cw.writeTarget(TARGETS[131], input);
                context.store(0, output);
                return true;
            }
            if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
                // Computes dx²+dy²+dz² between operands 1 and 2 with the x, y and z reads. Each
                // difference is kept in a register so it can be read twice for the square. For (1,
                // 2, 3) and (4, 6, 3), the differences are -3, -4 and 0, the squares 9, 16 and 0,
                // and the sum 25.
                var vec31 = context.load(1);
                var x1 = cw.writeTarget(TARGETS[129], vec31);
                var vec32 = context.load(2);
                var x2 = cw.writeTarget(TARGETS[129], vec32);
                var outX = cw.sub(x1, x2);
                var registerX = cw.createRegister();
                cw.setValue(registerX, outX);

                vec31 = context.load(1);
                var y1 = cw.writeTarget(TARGETS[130], vec31);
                vec32 = context.load(2);
                var y2 = cw.writeTarget(TARGETS[130], vec32);
                var outY = cw.sub(y1, y2);
                var registerY = cw.createRegister();
                cw.setValue(registerY, outY);

                var vec3z1 = context.load(1);
                var z1 = cw.writeTarget(TARGETS[131], vec3z1);
                var vec3z2 = context.load(2);
                var z2 = cw.writeTarget(TARGETS[131], vec3z2);
                var outZ = cw.sub(z1, z2);
                var registerZ = cw.createRegister();
                cw.setValue(registerZ, outZ);

                // Two clones of the same register feed the multiplication, squaring the difference
                // without recomputing the subtraction.
                var registerX1 = cw.cloneValue(registerX);
                var registerX2 = cw.cloneValue(registerX);
                var xmul = cw.mul(registerX1, registerX2);

                var registerY1 = cw.cloneValue(registerY);
                var registerY2 = cw.cloneValue(registerY);
                var ymul = cw.mul(registerY1, registerY2);

                // The x and y squares are added first, and the z square is added to that sum, so
                // the result is (dx² + dy²) + dz².
                var xyadd = cw.add(xmul, ymul);

                var registerZ1 = cw.cloneValue(registerZ);
                var registerZ2 = cw.cloneValue(registerZ);
                var zmul = cw.mul(registerZ1, registerZ2);
                var xyzadd = cw.add(xyadd, zmul);
                context.store(0, xyzadd);
                return true;
            }
            if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
                // TARGETS[132] receives the two values read from operand 2 with TARGETS[80] and
                // TARGETS[81]; the x, y and z of operand 1, with operand 3 added to y; and the
                // three components of the WorldCoordinates in operand 4 as double constants.
                var viewDirection = context.load(2);
                var v_yRot = cw.writeTarget(TARGETS[80], viewDirection);
                viewDirection = context.load(2);
                var v_xRot = cw.writeTarget(TARGETS[81], viewDirection);
                var position = context.load(1);
                var p_x = cw.writeTarget(TARGETS[129], position);
                position = context.load(1);
                var p_y = cw.writeTarget(TARGETS[130], position);
                var y = context.load(3);
                // Only the y component gets the runtime offset from operand 3. For a position y of
                // 64.0 and an offset of 1.62, the value passed is 65.62.
                p_y = cw.add(p_y, y);
                position = context.load(1);
                var p_z = cw.writeTarget(TARGETS[131], position);
                // The operand 4 coordinates are fixed while emitting, so they are embedded as
                // DoubleValue constants rather than loaded.
                var epsilon = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(4).x());
                var beta = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(4).y());
                var gamma = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(4).z());
                var applied = cw.writeTarget(TARGETS[132], v_yRot, v_xRot, p_x, p_y, p_z, epsilon, beta, gamma);
                context.store(0, applied);
                return true;
            }
            if(type == InstructionTypes.APPLY_POSITION_WORLD) {
                // Each axis is decided while emitting from the WorldCoordinates in operand 2. A
                // relative axis reads that component from the position in operand 1 and adds the
                // literal; an absolute axis uses the literal alone. With a base x of 10.5, a
                // relative x of 2 gives 12.5, and an absolute x of 5 gives 5.0 whatever the base.
                BytecodeValue resultX;
                if (context.instruction().<WorldCoordinates>get(2).isXRelative()) {
                    var x = context.load(1);
                    x = cw.writeTarget(TARGETS[129], x);
                    var coordX = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).x());
                    resultX = cw.add(x, coordX);
                } else {
                    resultX = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).x());
                }
                BytecodeValue resultY;
                if (context.instruction().<WorldCoordinates>get(2).isYRelative()) {
                    var y = context.load(1);
                    y = cw.writeTarget(TARGETS[130], y);
                    var coordY = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).y());
                    resultY = cw.add(y, coordY);
                } else {
                    resultY = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).y());
                }

                BytecodeValue resultZ;
                if (context.instruction().<WorldCoordinates>get(2).isZRelative()) {
                    var z = context.load(1);
                    z = cw.writeTarget(TARGETS[131], z);
                    var coordX = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).z());
                    resultZ = cw.add(z, coordX);
                } else {
                    resultZ = new BytecodeValue.DoubleValue(context.instruction().<WorldCoordinates>get(2).z());
                }
                // The three results go to the constructor at TARGETS[133], which the other
                // position builders below also use, so the stored value is a new object.
                var position = cw.newObjectCreate(TARGETS[133], resultX, resultY, resultZ);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
                BytecodeValue x;
                // Same scheme as APPLY_POSITION_WORLD for two axes, with float constants. A
                // relative yaw adds the literal to TARGETS[80] of operand 1, and a relative pitch
                // adds to TARGETS[81]. The double literals are narrowed to float before being
                // embedded; a base of 90.0 with a relative 45 gives 135.0f.
                if (context.instruction().<RotationCoordinates>get(2).isYawRelative()) {
                    x = context.load(1);
                    x = cw.writeTarget(TARGETS[80], x);
                    var coordX = new BytecodeValue.FloatValue((float) context.instruction().<RotationCoordinates>get(2).yaw());
                    x = cw.add(x, coordX);
                } else {
                    x = new BytecodeValue.FloatValue((float) context.instruction().<RotationCoordinates>get(2).yaw());
                }
                BytecodeValue y;
                if (context.instruction().<RotationCoordinates>get(2).isPitchRelative()) {
                    y = context.load(1);
                    y = cw.writeTarget(TARGETS[81], y);
                    var coordX = new BytecodeValue.FloatValue((float) context.instruction().<RotationCoordinates>get(2).pitch());
                    y = cw.add(y, coordX);
                } else {
                    y = new BytecodeValue.FloatValue((float) context.instruction().<RotationCoordinates>get(2).pitch());
                }
                // The constructor at TARGETS[134] receives the yaw result first and the pitch
                // result second.
                var rotation = cw.newObjectCreate(TARGETS[134], x, y);
                context.store(0, rotation);
                return true;
            }
            if(type == InstructionTypes.ALIGN_POSITION) {
                BytecodeValue x;
                // For each axis flagged in the SwizzleArgument, the component is passed through
                // TARGETS[135]. An unflagged axis keeps the raw component, so with only x flagged,
                // y and z are copied unchanged. The flags are fixed while emitting, so only one
                // path per axis is emitted.
                if (context.instruction().<SwizzleArgument>get(2).x()) {
                    var position = context.load(1);
                    var positionX = cw.writeTarget(TARGETS[129], position);
                    var blockPosition = cw.writeTarget(TARGETS[135], positionX);
                    x = blockPosition;
                } else {
                    var position = context.load(1);
                    x = cw.writeTarget(TARGETS[129], position);
                }

                BytecodeValue y;
                if (context.instruction().<SwizzleArgument>get(2).y()) {
                    var position = context.load(1);
                    var positionY = cw.writeTarget(TARGETS[130], position);
                    var blockPosition = cw.writeTarget(TARGETS[135], positionY);
                    y = blockPosition;
                } else {
                    var position = context.load(1);
                    y = cw.writeTarget(TARGETS[130], position);
                }

                BytecodeValue z;
                if (context.instruction().<SwizzleArgument>get(2).z()) {
                    var position = context.load(1);
                    var positionZ = cw.writeTarget(TARGETS[131], position);
                    var blockPosition = cw.writeTarget(TARGETS[135], positionZ);
                    z = blockPosition;
                } else {
                    var position = context.load(1);
                    z = cw.writeTarget(TARGETS[131], position);
                }

                var position = cw.newObjectCreate(TARGETS[133], x, y, z);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.MERGE_POSITIONS) {
                BytecodeValue x;
                // A present operand 2, 3 or 4 replaces that axis, and an absent one keeps the
                // matching component of operand 1. With only operand 3 given, x and z come from
                // operand 1 and y is operand 3.
                if (context.instruction().get(2) != null) {
                    x = context.load(2);
                } else {
                    var position = context.load(1);
                    x = cw.writeTarget(TARGETS[129], position);
                }

                BytecodeValue y;
                if (context.instruction().get(3) != null) {
                    y = context.load(3);
                } else {
                    var position = context.load(1);
                    y = cw.writeTarget(TARGETS[130], position);
                }

                BytecodeValue z;
                if (context.instruction().get(4) != null) {
                    z = context.load(4);
                } else {
                    var position = context.load(1);
                    z = cw.writeTarget(TARGETS[131], position);
                }

                var position = cw.newObjectCreate(TARGETS[133], x, y, z);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.CREATE_POSITION) {
                // Operands 1 to 3 go straight to the constructor with no conversion, so they must
                // already have the types TARGETS[133] expects.
                var x = context.load(1);
                var y = context.load(2);
                var z = context.load(3);
                var position = cw.newObjectCreate(TARGETS[133], x, y, z);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.GET_NBT_STORAGE) {
                // The storage key is a compile-time DataLocation: operand 1 for this getter and
                // operand 0 for the setter below. It is embedded through loadResourceLocation, and
                // the storage object is the cached "CommandStorage" static.
                var storage = context.getStatic("CommandStorage");
                var name = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(1));
                var compound = cw.writeTarget(TARGETS[136], storage, name);
                context.store(0, compound);
                return true;
            }
            if(type == InstructionTypes.SET_NBT_STORAGE) {
                var storage = context.getStatic("CommandStorage");
                var name = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(0));
                var nbt = context.load(1);
                cw.writeTarget(TARGETS[137], storage, name, nbt);
                return true;
            }
            if(type == InstructionTypes.LOAD_NBT_VALUE) {
                // Embeds the compile-time NbtValue from operand 1. CLONE_NBT_VALUE below instead
                // passes a runtime value through TARGETS[138].
                var value = context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1));
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.CLONE_NBT_VALUE) {
                var value = context.load(1);
                value = cw.writeTarget(TARGETS[138], value);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
                var object = context.load(1);
                // The same instance-test-then-cast pattern as TRY_AS_ENTITY, for class_2487 here
                // and class_2499 in the list branch.
                cw.instanceCheckJump(false, object, Type.getType(class_2487.class), context.mapLabel(2));
                object = context.load(1);
                var compound = cw.castType(object, Type.getType(class_2487.class));
                context.store(0, compound);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_NBT_LIST) {
                var object = context.load(1);
                cw.instanceCheckJump(false, object, Type.getType(class_2499.class), context.mapLabel(2));
                object = context.load(1);
                var compound = cw.castType(object, Type.getType(class_2499.class));
                context.store(0, compound);
                return true;
            }
            if(type == InstructionTypes.SET_NBT_IN_COMPOUND) {
                // TARGETS[3] receives the compound, the key and the value in that order.
                // GET_NBT_FROM_COMPOUND_OR_CREATE below reuses it to insert the object it creates.
                var compound = context.load(0);
                var key = context.load(1);
                var value = context.load(2);
                cw.writeTarget(TARGETS[3], compound, key, value);
                return true;
            }
            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
                // Reads the key with TARGETS[10]. When the result is null, it creates a new object
                // with the TARGETS[74] constructor, writes it into the compound under the same
                // key, and returns it. A non-null result jumps straight to end and is returned as
                // found.
                var compound = context.load(1);
                var key = context.load(2);
                var value = cw.writeTarget(TARGETS[10], compound, key);
                // The register carries the result across both paths, so after end operand 0
                // receives either the value found or the one just inserted.
                var nbt = cw.createRegister();
                cw.setValue(nbt, value);

                var end = cw.createLabel();
                var nbtInput = cw.cloneValue(nbt);
                cw.conditionalJump(JumpCondition.NE, nbtInput, new BytecodeValue.NullValue(), end);

                value = cw.newObjectCreate(TARGETS[74]);
                cw.setValue(nbt, value);

                // The compound and key are loaded again because their first loads went into the
                // TARGETS[10] read.
                compound = context.load(1);
                key = context.load(2);
                nbtInput = cw.cloneValue(nbt);
                cw.writeTarget(TARGETS[3], compound, key, nbtInput);

                cw.label(end);

                var result = cw.cloneValue(nbt);
                context.store(0, result);
                return true;
            }
            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
                var compound = context.load(1);
                var key = context.load(2);
                var nbt = cw.writeTarget(TARGETS[10], compound, key);
                context.store(0, nbt);
                return true;
            }
            if(type == InstructionTypes.GET_NBT_FROM_LIST) {
                // Passes the index from operand 2 straight to TARGETS[139]; the branch adds no
                // bounds check of its own.
                var list = context.load(1);
                var index = context.load(2);
                var nbt = cw.writeTarget(TARGETS[139], list, index);
                context.store(0, nbt);
                return true;
            }
            if(type == InstructionTypes.SET_NBT_IN_LIST) {
                var list = context.load(0);
                var index = context.load(1);
                var value = context.load(2);
                // TARGETS[140] returns a value that is compared with 0. When it equals 0, control
                // jumps to the label in operand 3; otherwise execution falls through.
                var set = cw.writeTarget(TARGETS[140], list, index, value);
                var fail = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, set, fail, context.mapLabel(3));
                return true;
            }
            if(type == InstructionTypes.CREATE_DOUBLE_TAG) {
                // The three CREATE_*_TAG branches each wrap operand 1 with a single call,
                // TARGETS[4], TARGETS[5] or TARGETS[6], and store its return.
                var value = context.load(1);
                value = cw.writeTarget(TARGETS[4], value);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.CREATE_FLOAT_TAG) {
                var value = context.load(1);
                value = cw.writeTarget(TARGETS[5], value);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.CREATE_INT_TAG) {
                var value = context.load(1);
                value = cw.writeTarget(TARGETS[6], value);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
                // Both sort branches pass the list in operand 0 and the entity in operand 1 and
                // store nothing. They differ only in the call, TARGETS[141] versus TARGETS[142].
                var list = context.load(0);
                var entity = context.load(1);
                cw.writeTarget(TARGETS[141], list, entity);
                return true;
            }
            if(type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
                var list = context.load(0);
                var entity = context.load(1);
                cw.writeTarget(TARGETS[142], list, entity);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_VEHICLE) {
                // Vehicle, target and origin lookups are single calls on the entity in operand 1,
                // TARGETS[143] to TARGETS[145].
                var entity = context.load(1);
                entity = cw.writeTarget(TARGETS[143], entity);
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TARGET) {
                var entity = context.load(1);
                var target = cw.writeTarget(TARGETS[144], entity);
                context.store(0, target);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_ORIGIN) {
                var entity = context.load(1);
                var origin = cw.writeTarget(TARGETS[145], entity);
                context.store(0, origin);
                return true;
            }
            if(type == InstructionTypes.GET_ANCHOR_OFFSET) {
                // Compares TARGETS[146] of operand 1 with the TARGETS[46] constant, the value
                // MAKE_COMMAND_SOURCE_STACK uses for LocationAnchor.EYES. When they are equal, the
                // eye height of operand 2 is stored; when they differ, control jumps to the label
                // named eyes, where 0.0 is stored. The jump to end keeps the first path from also
                // storing 0.0.
                var eyes = cw.createLabel();
                var anchor = context.load(1);
                var locationAnchor = cw.writeTarget(TARGETS[146], anchor);
                var eyesAnchor = cw.writeTarget(TARGETS[46]);
                cw.conditionalJump(JumpCondition.NE, locationAnchor, eyesAnchor, eyes);

                anchor = context.load(2);
                var eyeHeight = cw.writeTarget(TARGETS[147], anchor);
                // The TARGETS[147] height is cast to double so both paths store the same type;
                // GET_EYE_HEIGHT below does the same.
                eyeHeight = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, eyeHeight);
                var end = cw.createLabel();
                cw.jump(end);
                cw.label(eyes);
                // The integer 0 is cast to double, giving 0.0.
                BytecodeValue defaultAnchor = new BytecodeValue.IntegerValue(0);
                defaultAnchor = cw.castType(defaultAnchor, Type.DOUBLE_TYPE);
                context.store(0, defaultAnchor);
                cw.label(end);
                return true;
            }
            if(type == InstructionTypes.GET_EYE_HEIGHT) {
                var entity = context.load(1);
                var height = cw.writeTarget(TARGETS[147], entity);
                height = cw.castType(height, Type.DOUBLE_TYPE);
                context.store(0, height);
                return true;
            }
            if(type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
                // Reads the objective's criterion with TARGETS[148]; the MAP_ branch below embeds
                // a fixed criterion instead.
                var objective = context.load(1);
                var criterion = cw.writeTarget(TARGETS[148], objective);
                context.store(0, criterion);
                return true;
            }
            if(type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
                // Only the name of the ScoreboardCriterionData in operand 1 is used to look up the
                // embedded criterion.
                var objective = context.fieldStorage().loadScoreboardCriterion(cw, context.instruction().<ScoreboardCriterionData>get(1).name());
                context.store(0, objective);
                return true;
            }
            if(type == InstructionTypes.SCORE_UNLOCK) {
                var score = context.load(0);
                // Calls TARGETS[149] on the score in operand 0 with the constant 0.
                var value = new BytecodeValue.IntegerValue(0);
                cw.writeTarget(TARGETS[149], score, value);
                return true;
            }
            if(type == InstructionTypes.LOAD_TEXT) {
                // fieldStorage builds the content of the compile-time Text in operand 1, and
                // TARGETS[150] turns it into the stored value. The style branch below stores the
                // fieldStorage value directly.
                var literalContents = context.fieldStorage().loadText(cw, (Text) context.instruction().get(1));
                var component = cw.writeTarget(TARGETS[150], literalContents);
                context.store(0, component);
                return true;
            }
            if(type == InstructionTypes.LOAD_TEXT_STYLE) {
                var textStyle = context.fieldStorage().loadTextStyle(cw, (TextStyle) context.instruction().get(1));
                context.store(0, textStyle);
                return true;
            }
            if(type == InstructionTypes.SET_TEXT_STYLE) {
                // SET_TEXT_STYLE and APPEND_TEXT act on the text in operand 0 with TARGETS[19] and
                // TARGETS[20] and store nothing.
                var text = context.load(0);
                var style = context.load(1);
                cw.writeTarget(TARGETS[19], text, style);
                return true;
            }
            if(type == InstructionTypes.APPEND_TEXT) {
                var text = context.load(0);
                var append = context.load(1);
                cw.writeTarget(TARGETS[20], text, append);
                return true;
            }
            if(type == InstructionTypes.FORMAT_ENTITY_TEXT_LIST) {
                var source = context.load(1);
                // Combines the source in operand 1 with the component in operand 2 through
                // TARGETS[151].
                var component = context.load(2);
                var formatted = cw.writeTarget(TARGETS[151], source, component);
                context.store(0, formatted);
                return true;
            }

            if(type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
                var player = context.load(0);
                var text = context.load(1);
                // The third argument to TARGETS[152] is fixed at 0 for every system message.
                var overlay = new BytecodeValue.IntegerValue(0);
                cw.writeTarget(TARGETS[152], player, text, overlay);
                return true;
            }
            if(type == InstructionTypes.SEND_ACTIONBAR) {
                // Each SEND_ branch from here follows the same steps: read the player's connection
                // with TARGETS[153], build one packet object with a constructor, and send it
                // through TARGETS[155]. Only the constructor and its arguments change.
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                var text = context.load(1);
                var packet = cw.newObjectCreate(TARGETS[154], text);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLE) {
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                var text = context.load(1);
                var packet = cw.newObjectCreate(TARGETS[156], text);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_SUBTITLE) {
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                var text = context.load(1);
                var packet = cw.newObjectCreate(TARGETS[157], text);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLES_CLEAR) {
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                // TITLES_CLEAR and TITLES_RESET share the constructor at TARGETS[158] and differ
                // only in the flag constant: 0 for clear and 1 for reset.
                var flag = new BytecodeValue.IntegerValue(0);
                var packet = cw.newObjectCreate(TARGETS[158], flag);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLES_RESET) {
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                var flag = new BytecodeValue.IntegerValue(1);
                var packet = cw.newObjectCreate(TARGETS[158], flag);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLES_TIMES) {
                var player = context.load(0);
                var connection = cw.writeTarget(TARGETS[153], player);
                var fadeIn = context.load(1);
                var stay = context.load(2);
                var fadeOut = context.load(3);
                // fadeIn, stay and fadeOut come from operands 1, 2 and 3, in that order.
                var packet = cw.newObjectCreate(TARGETS[159], fadeIn, stay, fadeOut);
                cw.writeTarget(TARGETS[155], connection, packet);
                return true;
            }
            if(type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
                var entity = context.load(0);
                // The world passed to TARGETS[161] is derived from the entity in operand 0 with
                // TARGETS[160], and operands 1 to 6 are the box bounds. A zero result jumps to
                // operand 7's label; any other value falls through.
                var world = cw.writeTarget(TARGETS[160], entity);
                var minX = context.load(1);
                var minY = context.load(2);
                var minZ = context.load(3);
                var maxX = context.load(4);
                var maxY = context.load(5);
                var maxZ = context.load(6);
                var intersects = cw.writeTarget(TARGETS[161], world, minX, minY, minZ, maxX, maxY, maxZ);
                var fail = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, intersects, fail, context.mapLabel(7));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
                var selector = context.load(0);
                // Wraps operand 0 with the constructor at TARGETS[162], then extends it with
                // TARGETS[164] twice. The first call adds the TARGETS[163] value and operand 1;
                // the second adds the TARGETS[165] value and the position read from operand 1 by
                // TARGETS[71].
                var commandSelector = cw.newObjectCreate(TARGETS[162], selector);
                var checkedEntity = cw.writeTarget(TARGETS[163]);
                var origin = context.load(1);
                var lootContext = cw.writeTarget(TARGETS[164], commandSelector, checkedEntity, origin);
                checkedEntity = cw.writeTarget(TARGETS[165]);
                origin = context.load(1);
                var vec = cw.writeTarget(TARGETS[71], origin);
                lootContext = cw.writeTarget(TARGETS[164], lootContext, checkedEntity, vec);
                var zero = cw.writeTarget(TARGETS[166]);
                // The finished value goes through TARGETS[167] with TARGETS[166], then the
                // constructor at TARGETS[168], then TARGETS[170] with TARGETS[169]. Each
                // intermediate result sits in a register so it can be read through cloneValue.
                var toList = cw.writeTarget(TARGETS[167], lootContext, zero);
                var toListWrapper = cw.createRegister();
                cw.setValue(toListWrapper, toList);
                toListWrapper = cw.cloneValue(toListWrapper);
                var toListIterable = cw.newObjectCreate(TARGETS[168], toListWrapper);
                var emptyOptional = cw.writeTarget(TARGETS[169]);
                var findUnit = cw.writeTarget(TARGETS[170], toListIterable, emptyOptional);
                var findUnitWrapper = cw.createRegister();
                cw.setValue(findUnitWrapper, findUnit);
                var findUnitInput = cw.cloneValue(findUnitWrapper);
                // The predicate from operand 3 is loaded twice because it is passed to two calls.
                // First it goes through TARGETS[171] into TARGETS[172] together with the
                // TARGETS[170] result; then it goes to TARGETS[173] with a second read of that
                // same register.
                var predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                predicate = cw.writeTarget(TARGETS[171], predicate);
                cw.writeTarget(TARGETS[172], findUnitInput, predicate);
                predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                findUnitWrapper = cw.cloneValue(findUnitWrapper);
                var intBool = cw.writeTarget(TARGETS[173], predicate, findUnitWrapper);
                var fail = new BytecodeValue.IntegerValue(0);
                // A non-zero TARGETS[173] result jumps to operand 2's label.
                cw.conditionalJump(JumpCondition.NE, intBool, fail, context.mapLabel(2));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
                // Emits the same sequence as the branch above; only the final comparison differs,
                // EQ instead of NE, so for the same inputs one of the pair jumps exactly when the
                // other falls through.
                var selector = context.load(0);
                var commandSelector = cw.newObjectCreate(TARGETS[162], selector);
                var checkedEntity = cw.writeTarget(TARGETS[163]);
                var origin = context.load(1);
                var lootContext = cw.writeTarget(TARGETS[164], commandSelector, checkedEntity, origin);
                checkedEntity = cw.writeTarget(TARGETS[165]);
                origin = context.load(1);
                var vec = cw.writeTarget(TARGETS[71], origin);
                lootContext = cw.writeTarget(TARGETS[164], lootContext, checkedEntity, vec);
                var zero = cw.writeTarget(TARGETS[166]);
                var toList = cw.writeTarget(TARGETS[167], lootContext, zero);
                var toListWrapper = cw.createRegister();
                cw.setValue(toListWrapper, toList);
                toListWrapper = cw.cloneValue(toListWrapper);
                var toListIterable = cw.newObjectCreate(TARGETS[168], toListWrapper);
                var emptyOptional = cw.writeTarget(TARGETS[169]);
                var findUnit = cw.writeTarget(TARGETS[170], toListIterable, emptyOptional);
                var findUnitWrapper = cw.createRegister();
                cw.setValue(findUnitWrapper, findUnit);
                var findUnitInput = cw.cloneValue(findUnitWrapper);
                var predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                predicate = cw.writeTarget(TARGETS[171], predicate);
                cw.writeTarget(TARGETS[172], findUnitInput, predicate);
                predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                findUnitWrapper = cw.cloneValue(findUnitWrapper);
                var intBool = cw.writeTarget(TARGETS[173], predicate, findUnitWrapper);
                var fail = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, intBool, fail, context.mapLabel(2));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
                // Differs from the selector form in three places: the second origin is operand 2
                // used directly rather than a TARGETS[71] read of operand 1, the constant comes
                // from TARGETS[174] rather than TARGETS[166], and the predicate and label come
                // from operands 4 and 3.
                var commandSourceStack = context.load(0);
                var commandSourceStack2 = cw.newObjectCreate(TARGETS[162], commandSourceStack);
                var checkedEntity = cw.writeTarget(TARGETS[163]);
                var origin = context.load(1);
                var lootContext = cw.writeTarget(TARGETS[164], commandSourceStack2, checkedEntity, origin);
                checkedEntity = cw.writeTarget(TARGETS[165]);
                origin = context.load(2);
                lootContext = cw.writeTarget(TARGETS[164], lootContext, checkedEntity, origin);
                var zero = cw.writeTarget(TARGETS[174]);
                var toList = cw.writeTarget(TARGETS[167], lootContext, zero);
                var toListWrapper = cw.createRegister();
                cw.setValue(toListWrapper, toList);
                toListWrapper = cw.cloneValue(toListWrapper);
                var toListIterable = cw.newObjectCreate(TARGETS[168], toListWrapper);
                var emptyOptional = cw.writeTarget(TARGETS[169]);
                var findUnit = cw.writeTarget(TARGETS[170], toListIterable, emptyOptional);
                var findUnitWrapper = cw.createRegister();
                cw.setValue(findUnitWrapper, findUnit);
                var findUnitInput = cw.cloneValue(findUnitWrapper);
                var predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                predicate = cw.writeTarget(TARGETS[171], predicate);
                cw.writeTarget(TARGETS[172], findUnitInput, predicate);
                predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                findUnitWrapper = cw.cloneValue(findUnitWrapper);
                var intBool = cw.writeTarget(TARGETS[173], predicate, findUnitWrapper);
                var fail = new BytecodeValue.IntegerValue(0);
                // A non-zero TARGETS[173] result jumps to operand 3's label.
                cw.conditionalJump(JumpCondition.NE, intBool, fail, context.mapLabel(3));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
                // Same sequence as JUMP_IF_PREDICATE_COMMAND_SUCCEEDS, with EQ in the final
                // comparison, so it jumps on a zero result.
                var commandSourceStack = context.load(0);
                var commandSourceStack2 = cw.newObjectCreate(TARGETS[162], commandSourceStack);
                var checkedEntity = cw.writeTarget(TARGETS[163]);
                var origin = context.load(1);
                var lootContext = cw.writeTarget(TARGETS[164], commandSourceStack2, checkedEntity, origin);
                checkedEntity = cw.writeTarget(TARGETS[165]);
                origin = context.load(2);
                lootContext = cw.writeTarget(TARGETS[164], lootContext, checkedEntity, origin);
                var zero = cw.writeTarget(TARGETS[174]);
                var toList = cw.writeTarget(TARGETS[167], lootContext, zero);
                var toListWrapper = cw.createRegister();
                cw.setValue(toListWrapper, toList);
                toListWrapper = cw.cloneValue(toListWrapper);
                var toListIterable = cw.newObjectCreate(TARGETS[168], toListWrapper);
                var emptyOptional = cw.writeTarget(TARGETS[169]);
                var findUnit = cw.writeTarget(TARGETS[170], toListIterable, emptyOptional);
                var findUnitWrapper = cw.createRegister();
                cw.setValue(findUnitWrapper, findUnit);
                var findUnitInput = cw.cloneValue(findUnitWrapper);
                var predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                predicate = cw.writeTarget(TARGETS[171], predicate);
                cw.writeTarget(TARGETS[172], findUnitInput, predicate);
                predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                findUnitWrapper = cw.cloneValue(findUnitWrapper);
                var intBool = cw.writeTarget(TARGETS[173], predicate, findUnitWrapper);
                var fail = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, intBool, fail, context.mapLabel(3));
                return true;
            }
            // Reached only when no branch matched, and reports the instruction as not handled by
            // this emitter.
            return false;
        });
    }

}
