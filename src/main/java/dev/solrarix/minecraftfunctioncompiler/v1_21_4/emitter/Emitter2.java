/*
 * Registers one emitter that turns high-level instructions about commands, entities, scores,
 * advancements, weather, positions, NBT, text and predicates into bytecode through a CodeWriter.
 * It tests the instruction type against a long chain of InstructionTypes constants, and the first
 * match emits its code and returns true. Operands are read with context.load and results written
 * with context.store. Compile-time operand values such as DataLocation, UUID or NbtValue go
 * through fieldStorage to become registers. Shared objects travel between instructions as named
 * statics: STATIC_MINECRAFT_SERVER derives "MinecraftServer" from "CommandSourceStack", and the
 * other STATIC_* instructions derive further statics from it. Every runtime call is one of the
 * EmitterTargets.TARGETS entries, selected by index.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter;

import static dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter.EmitterTargets.TARGETS;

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
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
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

/**
 * Holds no state of its own. All of its behaviour lives in the single emitter that
 * registerInstructionEmitters installs.
 */
public class Emitter2 {

    /**
     * Must be called once during setup, before emission starts, so that EmitterInstructions knows
     * about this emitter. Each call adds the same lambda again, because the method has no guard
     * against being called twice.
     */
    public static void registerInstructionEmitters() {
        // The lambda is a predicate over one instruction. It returns true once it has emitted code
        // for a type it knows, and false at the very end for every other type. Branches are
        // independent, and each one checks only its own type constant. Moving a branch changes
        // nothing unless two branches test the same constant.
        EmitterInstructions.registerEmitterInstruction((EmitterContext context) -> {
            // The writer and the type are fetched once and shared by every branch below. Emitted
            // bytecode is appended to this writer in the same order the cw calls are made.
            CodeWriter cw = context.codeWriter();
            InstructionType type = context.instruction().type();
            // The ASSUME_* branches cast operand 1 to a fixed type and store it in operand 0.
            // Unlike the TRY_AS_* branches further down, they emit no instance check and no jump,
            // so the input must already have that type at runtime.
            if(type == InstructionTypes.ASSUME_STRING) {
                BytecodeValue input = context.load(1);
                BytecodeRegister castString = cw.castType(input, Type.getType(String.class));
                context.store(0, castString);
                return true;
            }
            // Reads the "CommandSourceStack" static, applies target 42 to it and publishes the
            // result under "MinecraftServer". STATIC_PLAYER_LIST, STATIC_ALL_WORLDS,
            // STATIC_SCOREBOARD, STATIC_COMMAND_STORAGE and many later branches read that static,
            // so generated code must run this instruction before them.
            if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
                BytecodeValue commandSource = context.getStatic("CommandSourceStack");
                BytecodeRegister server = cw.writeTarget(TARGETS[42], commandSource);
                context.putStatic("MinecraftServer", server);
                return true;
            }
            // Each of these STATIC_* branches reads "MinecraftServer", applies one target (43 to
            // 46), and stores the result under its own static name. Later branches read those
            // names: GET_PLAYERS and GET_PLAYER read "PlayerList", the score branches read
            // "Scoreboard", and the NBT storage branches read "CommandStorage".
            if(type == InstructionTypes.STATIC_PLAYER_LIST) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister playerList = cw.writeTarget(TARGETS[43], server);
                context.putStatic("PlayerList", playerList);
                return true;
            }
            if(type == InstructionTypes.STATIC_ALL_WORLDS) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister allWorlds = cw.writeTarget(TARGETS[44], server);
                context.putStatic("AllWorlds", allWorlds);
                return true;
            }
            if(type == InstructionTypes.STATIC_SCOREBOARD) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister scoreboard = cw.writeTarget(TARGETS[45], server);
                context.putStatic("Scoreboard", scoreboard);
                return true;
            }
            if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister commandStorage = cw.writeTarget(TARGETS[46], server);
                context.putStatic("CommandStorage", commandStorage);
                return true;
            }
            // The target type here is class_2168. Only a value of that type passes the cast, and
            // the result goes to operand 0 for later instructions that take a stack operand.
            if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
                BytecodeValue input = context.load(1);
                BytecodeRegister castStack = cw.castType(input, Type.getType(class_2168.class));
                context.store(0, castStack);
                return true;
            }
            if(type == InstructionTypes.ASSUME_PLAYER) {
                BytecodeValue input = context.load(1);
                BytecodeRegister castPlayer = cw.castType(input, Type.getType(class_3222.class));
                context.store(0, castPlayer);
                return true;
            }
            if(type == InstructionTypes.ASSUME_WORLD) {
                BytecodeValue input = context.load(1);
                BytecodeRegister castWorld = cw.castType(input, Type.getType(class_3218.class));
                context.store(0, castWorld);
                return true;
            }
            if(type == InstructionTypes.ASSUME_ENTITY) {
                BytecodeValue input = context.load(1);
                BytecodeRegister castEntity = cw.castType(input, Type.getType(class_1297.class));
                context.store(0, castEntity);
                return true;
            }
            // Builds a stack from operand 1 and then applies up to five optional modifications,
            // one for each of operands 2 to 6, that is not null. The checks are made at compile
            // time, so only the targets for present operands are emitted. Example: if only
            // operands 3 and 6 are set, exactly targets 48 and 53 are called, in that order.
            if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
                BytecodeValue value = context.load(1);
                // The stack lives in a mutable register. Each modification reads a clone of it and
                // writes its result back with setValue, so every later step sees the output of the
                // one before.
                var stack = cw.createRegister();
                cw.setValue(stack, value);
                // The order of the modifications is fixed: operand 2 via target 47, then 3 via 48,
                // 4 via 49, 5 via 50, and finally the anchor via 53. Reordering these blocks
                // changes which modification is applied on top of which.
                if(context.instruction().get(2) != null) {
                    var stackCopy = cw.cloneValue(stack);
                    BytecodeValue arg = context.load(2);
                    BytecodeRegister updated = cw.writeTarget(TARGETS[47], stackCopy, arg);
                    cw.setValue(stack, updated);
                }
                if(context.instruction().get(3) != null) {
                    var stackCopy = cw.cloneValue(stack);
                    BytecodeValue arg = context.load(3);
                    BytecodeRegister updated = cw.writeTarget(TARGETS[48], stackCopy, arg);
                    cw.setValue(stack, updated);
                }
                if(context.instruction().get(4) != null) {
                    var stackCopy = cw.cloneValue(stack);
                    BytecodeValue arg = context.load(4);
                    BytecodeRegister updated = cw.writeTarget(TARGETS[49], stackCopy, arg);
                    cw.setValue(stack, updated);
                }
                if(context.instruction().get(5) != null) {
                    var stackCopy = cw.cloneValue(stack);
                    BytecodeValue arg = context.load(5);
                    BytecodeRegister updated = cw.writeTarget(TARGETS[50], stackCopy, arg);
                    cw.setValue(stack, updated);
                }
                // Operand 6 is not loaded as a register. It is a LocationAnchor compared at
                // compile time, and it selects one of two anchor constants that are passed to
                // target 53.
                if(context.instruction().get(6) != null) {
                    var stackCopy = cw.cloneValue(stack);
                    BytecodeValue anchor;
                    // Only LocationAnchor.EYES selects target 51. Any other non-null anchor falls
                    // to the else branch and uses target 52.
                    if(context.instruction().get(6) == LocationAnchor.EYES) {
                        BytecodeRegister eyesAnchor = cw.writeTarget(TARGETS[51]);
                        anchor = eyesAnchor;
                    }else {
                        BytecodeRegister feetAnchor = cw.writeTarget(TARGETS[52]);
                        anchor = feetAnchor;
                    }
                    BytecodeRegister updated = cw.writeTarget(TARGETS[53], stackCopy, anchor);
                    cw.setValue(stack, updated);
                }
                // A final clone becomes the stored result, leaving the working register behind.
                // Operand 0 receives the stack after every applied modification.
                var result = cw.cloneValue(stack);
                context.store(0, result);
                return true;
            }
            // Needs no target call, because the current stack is already available as the
            // "CommandSourceStack" static. It is copied straight into operand 0.
            if(type == InstructionTypes.GET_COMMAND_STACK) {
                BytecodeValue commandSource = context.getStatic("CommandSourceStack");
                context.store(0, commandSource);
                return true;
            }
            // The GET_STACK_* getters each apply one target (54 to 57) to the stack in operand 1
            // and store the result in operand 0.
            if(type == InstructionTypes.GET_STACK_ENTITY) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister entity = cw.writeTarget(TARGETS[54], stack);
                context.store(0, entity);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_POSITION) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister position = cw.writeTarget(TARGETS[55], stack);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_ROTATION) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister rotation = cw.writeTarget(TARGETS[56], stack);
                context.store(0, rotation);
                return true;
            }
            if(type == InstructionTypes.GET_STACK_WORLD) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister world = cw.writeTarget(TARGETS[57], stack);
                context.store(0, world);
                return true;
            }
            // Tag mutations take their inputs from operands 0 and 1 and store nothing. This is the
            // usual layout for side-effect instructions in this emitter: operand 0 is the subject
            // rather than a destination.
            if(type == InstructionTypes.ADD_ENTITY_TAG) {
                BytecodeValue entity = context.load(0);
                BytecodeValue tag = context.load(1);
                cw.writeTarget(TARGETS[58], entity, tag);
                return true;
            }
            if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
                BytecodeValue entity = context.load(0);
                BytecodeValue tag = context.load(1);
                cw.writeTarget(TARGETS[59], entity, tag);
                return true;
            }
            // Reads the entity from operand 1 and stores the value returned by target 60 into
            // operand 0.
            if(type == InstructionTypes.GET_ENTITY_TAGS) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister tags = cw.writeTarget(TARGETS[60], entity);
                context.store(0, tags);
                return true;
            }
            // Takes no operand input. The list comes from the "PlayerList" static, which
            // STATIC_PLAYER_LIST must have filled.
            if(type == InstructionTypes.GET_PLAYERS) {
                BytecodeValue playerList = context.getStatic("PlayerList");
                BytecodeRegister players = cw.writeTarget(TARGETS[61], playerList);
                context.store(0, players);
                return true;
            }
            // Two calls are chained: target 62 turns the world in operand 1 into an
            // intermediate value, and target 63 turns that into the value stored in operand 0.
            if(type == InstructionTypes.GET_ENTITIES) {
                BytecodeValue world = context.load(1);
                BytecodeRegister allEntities = cw.writeTarget(TARGETS[62], world);
                BytecodeRegister entityIterator = cw.writeTarget(TARGETS[63], allEntities);
                context.store(0, entityIterator);
                return true;
            }
            // Operands 1 to 8 are passed to target 64 in exactly this order. If the instruction
            // layout changes, the argument order here must change with it.
            if(type == InstructionTypes.GET_ENTITIES_INSIDE) {
                BytecodeValue world = context.load(1);
                BytecodeValue minX = context.load(2);
                BytecodeValue minY = context.load(3);
                BytecodeValue minZ = context.load(4);
                BytecodeValue maxX = context.load(5);
                BytecodeValue maxY = context.load(6);
                BytecodeValue maxZ = context.load(7);
                BytecodeValue limit = context.load(8);
                BytecodeRegister entities = cw.writeTarget(TARGETS[64], world, minX, minY, minZ, maxX, maxY, maxZ, limit);
                context.store(0, entities);
                return true;
            }
            // The list is taken from the "PlayerList" static, and the name from operand 1.
            if(type == InstructionTypes.GET_PLAYER) {
                BytecodeValue playerList = context.getStatic("PlayerList");
                BytecodeValue name = context.load(1);
                BytecodeRegister player = cw.writeTarget(TARGETS[65], playerList, name);
                context.store(0, player);
                return true;
            }
            // Operand 2 is a compile-time UUID, not a register. fieldStorage materializes it so
            // that target 66 receives both the world from operand 1 and the UUID.
            if(type == InstructionTypes.GET_ENTITY) {
                BytecodeValue world = context.load(1);
                BytecodeRegister uuid = context.fieldStorage().loadUUID(cw, (UUID) context.instruction().get(2));
                BytecodeRegister entity = cw.writeTarget(TARGETS[66], world, uuid);
                context.store(0, entity);
                return true;
            }
            // Three steps: target 67 on the scoreboard static, target 68 on that result, and then
            // a new object built by constructor target 69 from the names. The constructed object,
            // not the intermediate list, ends up in operand 0.
            if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeRegister holders = cw.writeTarget(TARGETS[67], scoreboard);
                BytecodeRegister holderNames = cw.writeTarget(TARGETS[68], holders);
                BytecodeRegister holderSet = cw.newObjectCreate(TARGETS[69], holderNames);
                context.store(0, holderSet);
                return true;
            }
            // The objective is looked up by the name in operand 1 against the "Scoreboard" static
            // through target 70.
            if(type == InstructionTypes.GET_OBJECTIVE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue name = context.load(1);
                BytecodeRegister objective = cw.writeTarget(TARGETS[70], scoreboard, name);
                context.store(0, objective);
                return true;
            }
            if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
                BytecodeValue holder = context.load(1);
                BytecodeRegister holderName = cw.writeTarget(TARGETS[71], holder);
                context.store(0, holderName);
                return true;
            }
            // Reads a score from operand 1 through target 72. SET_SCORE below writes operand 1
            // into the score held in operand 0 through target 73.
            if(type == InstructionTypes.GET_SCORE_VALUE) {
                BytecodeValue score = context.load(1);
                BytecodeRegister value = cw.writeTarget(TARGETS[72], score);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.SET_SCORE) {
                BytecodeValue score = context.load(0);
                BytecodeValue value = context.load(1);
                cw.writeTarget(TARGETS[73], score, value);
                return true;
            }
            // Both the entity (operand 0) and the world (operand 1) are passed to target 74.
            // Nothing is stored.
            if(type == InstructionTypes.KILL_ENTITY) {
                BytecodeValue entity = context.load(0);
                BytecodeValue world = context.load(1);
                cw.writeTarget(TARGETS[74], entity, world);
                return true;
            }
            // The entity type comes from the DataLocation in operand 1 at compile time, through
            // fieldStorage, not from any runtime value.
            if(type == InstructionTypes.MAP_ENTITY_TYPE) {
                BytecodeRegister entityType = context.fieldStorage().loadEntityType(cw, (DataLocation) context.instruction().get(1));
                context.store(0, entityType);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TYPE) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister entityType = cw.writeTarget(TARGETS[75], entity);
                context.store(0, entityType);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_POSITION) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister position = cw.writeTarget(TARGETS[76], entity);
                context.store(0, position);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_ROTATION) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister rotation = cw.writeTarget(TARGETS[77], entity);
                context.store(0, rotation);
                return true;
            }
            // These entity getters follow one shape: the entity in operand 1 goes through a single
            // target and the result goes into operand 0.
            if(type == InstructionTypes.GET_ENTITY_ALIVE) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister alive = cw.writeTarget(TARGETS[78], entity);
                context.store(0, alive);
                return true;
            }
            // Target 80 receives a freshly constructed object from target 79 together with the
            // entity, and operand 0 holds what target 80 returns. GET_NBT_FROM_COMPOUND_OR_CREATE
            // uses the same constructor target.
            if(type == InstructionTypes.GET_ENTITY_NBT) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister nbt = cw.newObjectCreate(TARGETS[79]);
                BytecodeRegister entityNbt = cw.writeTarget(TARGETS[80], entity, nbt);
                context.store(0, entityNbt);
                return true;
            }
            // Two chained calls: target 81 on the player, then target 82 on its result.
            if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
                BytecodeValue player = context.load(1);
                BytecodeRegister inventory = cw.writeTarget(TARGETS[81], player);
                BytecodeRegister selectedItem = cw.writeTarget(TARGETS[82], inventory);
                context.store(0, selectedItem);
                return true;
            }
            if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
                BytecodeValue item = context.load(1);
                BytecodeRegister empty = cw.writeTarget(TARGETS[83], item);
                context.store(0, empty);
                return true;
            }
            // Besides the item, target 85 needs a value that target 84 derives from the
            // "MinecraftServer" static, so this branch also depends on STATIC_MINECRAFT_SERVER
            // having run.
            if(type == InstructionTypes.GET_ITEM_NBT) {
                BytecodeValue item = context.load(1);
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister registries = cw.writeTarget(TARGETS[84], server);
                BytecodeRegister itemNbt = cw.writeTarget(TARGETS[85], item, registries);
                context.store(0, itemNbt);
                return true;
            }
            // Targets 86 and 87 are also used by APPLY_LOCAL_POSITION_WORLD and
            // APPLY_ROTATION_WORLD to read the components of a rotation.
            if(type == InstructionTypes.GET_ROTATION_PITCH) {
                BytecodeValue rotation = context.load(1);
                BytecodeRegister pitch = cw.writeTarget(TARGETS[86], rotation);
                context.store(0, pitch);
                return true;
            }
            if(type == InstructionTypes.GET_ROTATION_YAW) {
                BytecodeValue rotation = context.load(1);
                BytecodeRegister yaw = cw.writeTarget(TARGETS[87], rotation);
                context.store(0, yaw);
                return true;
            }
            // The team getter (target 88) and the team-name getter (target 89) are separate
            // instructions, so a name lookup needs the team stored first.
            if(type == InstructionTypes.GET_ENTITY_TEAM) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister team = cw.writeTarget(TARGETS[88], entity);
                context.store(0, team);
                return true;
            }
            if(type == InstructionTypes.GET_TEAM_NAME) {
                BytecodeValue team = context.load(1);
                BytecodeRegister teamName = cw.writeTarget(TARGETS[89], team);
                context.store(0, teamName);
                return true;
            }
            // Here operand 0 is an input (the objective), not a destination. The holder in operand
            // 1 is first turned into a name by target 90. Target 91 then receives the scoreboard,
            // the name and the objective, in that order.
            if(type == InstructionTypes.RESET_SCORE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holder = context.load(1);
                BytecodeRegister holderName = cw.writeTarget(TARGETS[90], holder);
                BytecodeValue objective = context.load(0);
                cw.writeTarget(TARGETS[91], scoreboard, holderName, objective);
                return true;
            }
            // Works like RESET_SCORE without an objective. The player's name from target 90 and
            // the scoreboard go to target 92.
            if(type == InstructionTypes.RESET_PLAYER_SCORE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue player = context.load(0);
                BytecodeRegister playerName = cw.writeTarget(TARGETS[90], player);
                cw.writeTarget(TARGETS[92], scoreboard, playerName);
                return true;
            }
            // The holder is operand 2 and the objective is operand 1. That is the reverse of how
            // they are passed to target 93, which takes scoreboard, name, objective. The score is
            // stored in operand 0.
            if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holder = context.load(2);
                BytecodeRegister holderName = cw.writeTarget(TARGETS[90], holder);
                BytecodeValue objective = context.load(1);
                BytecodeRegister score = cw.writeTarget(TARGETS[93], scoreboard, holderName, objective);
                context.store(0, score);
                return true;
            }
            // Identical to SCORE_DATA_AUTO_CREATE except that it calls target 94 instead of 93.
            // Keep the two branches in step when changing operand positions.
            if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holder = context.load(2);
                BytecodeRegister holderName = cw.writeTarget(TARGETS[90], holder);
                BytecodeValue objective = context.load(1);
                BytecodeRegister score = cw.writeTarget(TARGETS[94], scoreboard, holderName, objective);
                context.store(0, score);
                return true;
            }
            // Target 95's result is cast to class_3218 before it is stored, so consumers of
            // operand 0 see the same type that ASSUME_WORLD produces.
            if(type == InstructionTypes.GET_ENTITY_WORLD) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister entityWorld = cw.writeTarget(TARGETS[95], entity);
                BytecodeRegister world = cw.castType(entityWorld, Type.getType(class_3218.class));
                context.store(0, world);
                return true;
            }
            // The game mode is a compile-time Gamemode in operand 1. Each constant emits one
            // target (96 to 99) and stores its value. Every case returns directly, so nothing
            // falls through to later branches.
            if(type == InstructionTypes.MAP_GAMEMODE) {
                switch((Gamemode) context.instruction().get(1)) {
                    case SURVIVAL -> {
                        BytecodeRegister survival = cw.writeTarget(TARGETS[96]);
                        context.store(0, survival);
                        return true;
                    }
                    case CREATIVE -> {
                        BytecodeRegister creative = cw.writeTarget(TARGETS[97]);
                        context.store(0, creative);
                        return true;
                    }
                    case ADVENTURE -> {
                        BytecodeRegister adventure = cw.writeTarget(TARGETS[98]);
                        context.store(0, adventure);
                        return true;
                    }
                    case SPECTATOR -> {
                        BytecodeRegister spectator = cw.writeTarget(TARGETS[99]);
                        context.store(0, spectator);
                        return true;
                    }
                    // The switch covers all four listed constants. Any other value aborts
                    // compilation with a RuntimeException that names the operand.
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
            }
            // Two steps: target 100 applied to the player, then target 101 on the result. Operand
            // 0 receives the second value.
            if(type == InstructionTypes.GET_GAMEMODE) {
                BytecodeValue player = context.load(1);
                BytecodeRegister playerMode = cw.writeTarget(TARGETS[100], player);
                BytecodeRegister gamemode = cw.writeTarget(TARGETS[101], playerMode);
                context.store(0, gamemode);
                return true;
            }
            // Operand 0 is the player and operand 1 a game mode value, for example one produced by
            // MAP_GAMEMODE. Target 102 applies it, and nothing is stored.
            if(type == InstructionTypes.SET_GAMEMODE) {
                BytecodeValue player = context.load(0);
                BytecodeValue gamemode = context.load(1);
                cw.writeTarget(TARGETS[102], player, gamemode);
                return true;
            }
            if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
                BytecodeValue player = context.load(1);
                BytecodeRegister advancements = cw.writeTarget(TARGETS[103], player);
                context.store(0, advancements);
                return true;
            }
            // The advancement is a compile-time DataLocation in operand 2, loaded through
            // fieldStorage. The player advancements come from operand 1, and the progress returned
            // by target 104 goes to operand 0.
            if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
                BytecodeValue playerAdvancements = context.load(1);
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister progress = cw.writeTarget(TARGETS[104], playerAdvancements, advancement);
                context.store(0, progress);
                return true;
            }
            // Target 105 turns the progress in operand 0 into an integer-like flag, which is
            // compared with the constant 0. EQ jumps to the label in operand 1 when the flag is 0;
            // otherwise execution falls through.
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
                BytecodeValue progressInput = context.load(0);
                BytecodeRegister done = cw.writeTarget(TARGETS[105], progressInput);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, done, zero, context.mapLabel(1));
                return true;
            }
            // Mirrors the NOT_DONE branch with NE: a flag of 1 jumps to the operand 1 label, and 0
            // falls through.
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
                BytecodeValue progressInput = context.load(0);
                BytecodeRegister done = cw.writeTarget(TARGETS[105], progressInput);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.NE, done, zero, context.mapLabel(1));
                return true;
            }
            // The criterion is a runtime value in operand 2, not a compile-time location, and is
            // passed to target 106 together with the progress.
            if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
                BytecodeValue progress = context.load(1);
                BytecodeValue criterion = context.load(2);
                BytecodeRegister criterionProgress = cw.writeTarget(TARGETS[106], progress, criterion);
                context.store(0, criterionProgress);
                return true;
            }
            // Same jump shape as the advancement jumps, but with target 107. EQ jumps on 0, and
            // the DONE branch below uses NE.
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
                BytecodeValue progressInput = context.load(0);
                BytecodeRegister done = cw.writeTarget(TARGETS[107], progressInput);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, done, zero, context.mapLabel(1));
                return true;
            }
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
                BytecodeValue progressInput = context.load(0);
                BytecodeRegister done = cw.writeTarget(TARGETS[107], progressInput);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.NE, done, zero, context.mapLabel(1));
                return true;
            }
            // Operand 0 is the player advancements and operand 1 the criterion. The advancement
            // comes from the compile-time DataLocation in operand 2, so target 108 receives player
            // advancements, advancement and criterion, in that order.
            if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
                BytecodeValue playerAdvancements = context.load(0);
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue criterion = context.load(1);
                cw.writeTarget(TARGETS[108], playerAdvancements, advancement, criterion);
                return true;
            }
            // Same argument layout as AWARD_ADVANCEMENT_CRITERION, but calls target 109.
            if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
                BytecodeValue playerAdvancements = context.load(0);
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue criterion = context.load(1);
                cw.writeTarget(TARGETS[109], playerAdvancements, advancement, criterion);
                return true;
            }
            // The direction is reversed compared with most branches: the entity is read from
            // operand 0 and the result is stored into operand 1. The attribute comes from the
            // DataLocation in operand 2, and target 111 combines it with the value from target
            // 110.
            if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
                BytecodeValue entity = context.load(0);
                BytecodeRegister attributes = cw.writeTarget(TARGETS[110], entity);
                BytecodeRegister attribute = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister instance = cw.writeTarget(TARGETS[111], attributes, attribute);
                context.store(1, instance);
                return true;
            }
            // Operand 0 is the instance stored by GET_ATTRIBUTE_INSTANCE, and operand 1 the new
            // base value for target 112.
            if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
                BytecodeValue instance = context.load(0);
                BytecodeValue value = context.load(1);
                cw.writeTarget(TARGETS[112], instance, value);
                return true;
            }
            // Operands 2 and 3 are Booleans folded at compile time to int constants (true becomes
            // 1, false becomes 0). A null in either one throws NullPointerException when it is
            // unboxed during compilation.
            if(type == InstructionTypes.SET_WEATHER_STATIC) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister overworld = cw.writeTarget(TARGETS[113], server);
                BytecodeValue clearDuration = context.load(0);
                BytecodeValue rainDuration = context.load(1);
                var raining = new BytecodeValue.IntegerValue(((Boolean) context.instruction().get(2)) ? 1 : 0);
                var thundering = new BytecodeValue.IntegerValue(((Boolean) context.instruction().get(3)) ? 1 : 0);
                // Target 114 receives the value from target 113, operand 0, operand 1 and the two
                // flags, in that order. SET_WEATHER_DYNAMIC calls the same target.
                cw.writeTarget(TARGETS[114], overworld, clearDuration, rainDuration, raining, thundering);
                return true;
            }
            // Operand 0 is a compile-time SetRandomizedWeatherData. Each case builds its own
            // duration from the value of target 115, 118 or 119, passes it through target 117
            // together with a value derived from the server, and calls target 114. There is no
            // default case, and all paths reach the shared return true.
            if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
                switch((SetRandomizedWeatherData) context.instruction().get(0)) {
                    // Target 113 is applied to the server twice, once for the target 114 receiver
                    // and once to feed target 116. The two results are separate registers, and
                    // each is used exactly once.
                    case CLEAR -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld = cw.writeTarget(TARGETS[113], server);
                        BytecodeRegister clearDuration = cw.writeTarget(TARGETS[115]);
                        BytecodeValue server2 = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld2 = cw.writeTarget(TARGETS[113], server2);
                        BytecodeRegister random = cw.writeTarget(TARGETS[116], overworld2);
                        BytecodeRegister clearTime = cw.writeTarget(TARGETS[117], clearDuration, random);
                        var zeroRainTime = new BytecodeValue.IntegerValue(0);
                        var notRaining = new BytecodeValue.IntegerValue(0);
                        var notThundering = new BytecodeValue.IntegerValue(0);
                        // In the CLEAR case the computed time goes in the second position, and 0
                        // goes in the third, fourth and fifth.
                        cw.writeTarget(TARGETS[114], overworld, clearTime, zeroRainTime, notRaining, notThundering);
                    }
                    // RAIN swaps the time positions: 0 goes second, the computed time third, then
                    // raining 1 and thundering 0.
                    case RAIN -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld = cw.writeTarget(TARGETS[113], server);
                        var zeroDuration = new BytecodeValue.IntegerValue(0);
                        BytecodeRegister rainDuration = cw.writeTarget(TARGETS[118]);
                        BytecodeValue server2 = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld2 = cw.writeTarget(TARGETS[113], server2);
                        BytecodeRegister random = cw.writeTarget(TARGETS[116], overworld2);
                        BytecodeRegister rainTime = cw.writeTarget(TARGETS[117], rainDuration, random);
                        var raining = new BytecodeValue.IntegerValue(1);
                        var thunderless = new BytecodeValue.IntegerValue(0);
                        cw.writeTarget(TARGETS[114], overworld, zeroDuration, rainTime, raining, thunderless);
                    }
                    // THUNDER has the same layout as RAIN but with both flags set to 1 and target
                    // 119 as its source.
                    case THUNDER -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld = cw.writeTarget(TARGETS[113], server);
                        var zeroDuration = new BytecodeValue.IntegerValue(0);
                        BytecodeRegister thunderDuration = cw.writeTarget(TARGETS[119]);
                        BytecodeValue server2 = context.getStatic("MinecraftServer");
                        BytecodeRegister overworld2 = cw.writeTarget(TARGETS[113], server2);
                        BytecodeRegister random = cw.writeTarget(TARGETS[116], overworld2);
                        BytecodeRegister thunderTime = cw.writeTarget(TARGETS[117], thunderDuration, random);
                        var raining = new BytecodeValue.IntegerValue(1);
                        var thundering = new BytecodeValue.IntegerValue(1);
                        cw.writeTarget(TARGETS[114], overworld, zeroDuration, thunderTime, raining, thundering);
                    }
                }
                return true;
            }
            // Same shape as MAP_GAMEMODE: a compile-time Difficulty picks a target from 120 to
            // 123. Any value outside the four cases throws at compile time.
            if(type == InstructionTypes.MAP_DIFFICULTY) {
                switch((Difficulty) context.instruction().get(1)) {
                    case PEACEFUL -> {
                        BytecodeRegister peaceful = cw.writeTarget(TARGETS[120]);
                        context.store(0, peaceful);
                        return true;
                    }
                    case EASY -> {
                        BytecodeRegister easy = cw.writeTarget(TARGETS[121]);
                        context.store(0, easy);
                        return true;
                    }
                    case NORMAL -> {
                        BytecodeRegister normal = cw.writeTarget(TARGETS[122]);
                        context.store(0, normal);
                        return true;
                    }
                    case HARD -> {
                        BytecodeRegister hard = cw.writeTarget(TARGETS[123]);
                        context.store(0, hard);
                        return true;
                    }
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
            }
            // The difficulty comes from operand 0. The constant 1 is always passed as the third
            // argument of target 124, with the "MinecraftServer" static as the receiver.
            if(type == InstructionTypes.SET_DIFFICULTY) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeValue difficulty = context.load(0);
                var forced = new BytecodeValue.IntegerValue(1);
                cw.writeTarget(TARGETS[124], server, difficulty, forced);
                return true;
            }
            // CLEAR_ALL_EFFECTS passes only the entity. CLEAR_EFFECT below also passes an effect
            // loaded at compile time from the DataLocation in operand 1.
            if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
                BytecodeValue entity = context.load(0);
                cw.writeTarget(TARGETS[125], entity);
                return true;
            }
            if(type == InstructionTypes.CLEAR_EFFECT) {
                BytecodeValue entity = context.load(0);
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));
                cw.writeTarget(TARGETS[126], entity, effect);
                return true;
            }
            // Operand 0 is not the target entity but the source, passed last to target 128. The
            // entity is operand 1, the effect comes from the DataLocation in operand 2, and
            // operands 3 and 4 are duration and amplifier.
            if(type == InstructionTypes.GIVE_EFFECT) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue duration = context.load(3);
                BytecodeValue amplifier = context.load(4);
                // The constructor target 127 receives effect, duration, amplifier, the constant 0
                // and then the particle flag. Operand 5 must be a non-null Boolean.
                var ambient = new BytecodeValue.IntegerValue(0);
                var showParticles = new BytecodeValue.IntegerValue(((Boolean) context.instruction().get(5)) ? 1 : 0);
                BytecodeRegister effectInstance = cw.newObjectCreate(TARGETS[127], effect, duration, amplifier, ambient, showParticles);
                BytecodeValue source = context.load(0);
                cw.writeTarget(TARGETS[128], entity, effectInstance, source);
                return true;
            }
            if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
                BytecodeValue player = context.load(0);
                BytecodeValue amount = context.load(1);
                cw.writeTarget(TARGETS[129], player, amount);
                return true;
            }
            if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
                BytecodeValue player = context.load(0);
                BytecodeValue amount = context.load(1);
                cw.writeTarget(TARGETS[130], player, amount);
                return true;
            }
            // Target 132 is only called when operand 1 is below the value target 131 returns for
            // the player. The GE jump skips to endLabel otherwise. Example: if target 131 yields
            // 7, an amount of 10 skips the call and an amount of 3 makes it.
            if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
                var endLabel = cw.createLabel();
                BytecodeValue amount = context.load(1);
                BytecodeValue player = context.load(0);
                BytecodeRegister totalForLevel = cw.writeTarget(TARGETS[131], player);
                cw.conditionalJump(JumpCondition.GE, amount, totalForLevel, endLabel);
                // The operands are loaded a second time for the call, rather than reused from
                // before the jump.
                BytecodeValue player2 = context.load(0);
                BytecodeValue amount2 = context.load(1);
                cw.writeTarget(TARGETS[132], player2, amount2);
                cw.label(endLabel);
                return true;
            }
            // Unlike SET_EXPERIENCE_POINTS, levels are set unconditionally through target 133.
            if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
                BytecodeValue player = context.load(0);
                BytecodeValue amount = context.load(1);
                cw.writeTarget(TARGETS[133], player, amount);
                return true;
            }
            if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
                BytecodeValue player = context.load(1);
                BytecodeRegister level = cw.writeTarget(TARGETS[134], player);
                context.store(0, level);
                return true;
            }
            // The TRY_AS_* branches emit an instance check against one type, with the label in
            // operand 2 as the jump destination, followed by a cast of operand 1 into operand 0.
            // The cast is on the fall-through path after the check. Operand 1 is loaded again for
            // the cast rather than reusing the first loaded value.
            if(type == InstructionTypes.TRY_AS_ENTITY) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_1297.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_1297.class));
                context.store(0, casted);
                return true;
            }
            // The same pattern as TRY_AS_ENTITY, checked against class_1309. TRY_AS_PLAYER,
            // TRY_AS_TRACEABLE_ENTITY and TRY_AS_TARGETING_ENTITY below use class_3222, class_8046
            // and class_8152.
            if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_1309.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_1309.class));
                context.store(0, casted);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_PLAYER) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_3222.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_3222.class));
                context.store(0, casted);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_8046.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_8046.class));
                context.store(0, casted);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_8152.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_8152.class));
                context.store(0, casted);
                return true;
            }
            // Two chained targets: target 135 on the entity, then target 136 on that result.
            if(type == InstructionTypes.GET_ENTITY_NAME) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister nameText = cw.writeTarget(TARGETS[135], entity);
                BytecodeRegister name = cw.writeTarget(TARGETS[136], nameText);
                context.store(0, name);
                return true;
            }
            // Targets 137, 138 and 139 read the x, y and z components. The distance, position and
            // alignment branches below reuse them, so changing these indices affects all of those
            // branches.
            if(type == InstructionTypes.GET_VEC3_X) {
                BytecodeValue vec = context.load(1);
                BytecodeRegister x = cw.writeTarget(TARGETS[137], vec);
                context.store(0, x);
                return true;
            }
            if(type == InstructionTypes.GET_VEC3_Y) {
                BytecodeValue vec = context.load(1);
                BytecodeRegister y = cw.writeTarget(TARGETS[138], vec);
                context.store(0, y);
                return true;
            }
            if(type == InstructionTypes.GET_VEC3_Z) {
                BytecodeValue vec = context.load(1);
                BytecodeRegister z = cw.writeTarget(TARGETS[139], vec);
                context.store(0, z);
                return true;
            }
            // Computes (x1-x2)² + (y1-y2)² + (z1-z2)² for the positions in operands 1 and 2.
            // Example: (1,2,3) and (4,6,3) give dx=-3, dy=-4 and dz=0, so the result is 9+16+0=25.
            // No square root is taken.
            if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
                BytecodeValue first = context.load(1);
                BytecodeRegister firstX = cw.writeTarget(TARGETS[137], first);
                BytecodeValue second = context.load(2);
                BytecodeRegister secondX = cw.writeTarget(TARGETS[137], second);
                BytecodeRegister deltaX = cw.sub(firstX, secondX);
                // Each difference is held in its own register, so it can be read twice through
                // clones when it is squared below.
                BytecodeRegister dx = cw.createRegister();
                cw.setValue(dx, deltaX);
                BytecodeValue first2 = context.load(1);
                BytecodeRegister firstY = cw.writeTarget(TARGETS[138], first2);
                BytecodeValue second2 = context.load(2);
                BytecodeRegister secondY = cw.writeTarget(TARGETS[138], second2);
                BytecodeRegister deltaY = cw.sub(firstY, secondY);
                BytecodeRegister dy = cw.createRegister();
                cw.setValue(dy, deltaY);
                BytecodeValue first3 = context.load(1);
                BytecodeRegister firstZ = cw.writeTarget(TARGETS[139], first3);
                BytecodeValue second3 = context.load(2);
                BytecodeRegister secondZ = cw.writeTarget(TARGETS[139], second3);
                BytecodeRegister deltaZ = cw.sub(firstZ, secondZ);
                BytecodeRegister dz = cw.createRegister();
                cw.setValue(dz, deltaZ);
                // Each square multiplies two clones of the same difference. The sums are added in
                // the order x plus y, then plus z.
                BytecodeRegister dxCopy1 = cw.cloneValue(dx);
                BytecodeRegister dxCopy2 = cw.cloneValue(dx);
                BytecodeRegister dxSquared = cw.mul(dxCopy1, dxCopy2);
                BytecodeRegister dyCopy1 = cw.cloneValue(dy);
                BytecodeRegister dyCopy2 = cw.cloneValue(dy);
                BytecodeRegister dySquared = cw.mul(dyCopy1, dyCopy2);
                BytecodeRegister sumXY = cw.add(dxSquared, dySquared);
                BytecodeRegister dzCopy1 = cw.cloneValue(dz);
                BytecodeRegister dzCopy2 = cw.cloneValue(dz);
                BytecodeRegister dzSquared = cw.mul(dzCopy1, dzCopy2);
                BytecodeRegister distanceSquared = cw.add(sumXY, dzSquared);
                context.store(0, distanceSquared);
                return true;
            }
            // Target 140 receives, in order: the value of target 86 on the rotation in operand 2,
            // the value of target 87 on it, the base x, the base y plus operand 3, the base z, and
            // then the three components of the WorldCoordinates in operand 4 as double constants.
            if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
                BytecodeValue rotationInput = context.load(2);
                BytecodeRegister pitch = cw.writeTarget(TARGETS[86], rotationInput);
                BytecodeValue rotationInput2 = context.load(2);
                BytecodeRegister yaw = cw.writeTarget(TARGETS[87], rotationInput2);
                BytecodeValue base = context.load(1);
                BytecodeRegister baseX = cw.writeTarget(TARGETS[137], base);
                BytecodeValue base2 = context.load(1);
                BytecodeRegister baseY = cw.writeTarget(TARGETS[138], base2);
                BytecodeValue offsetY = context.load(3);
                // Only y receives the runtime offset from operand 3 before the call. x and z are
                // passed exactly as read from the base in operand 1.
                BytecodeRegister newY = cw.add(baseY, offsetY);
                BytecodeValue base3 = context.load(1);
                BytecodeRegister baseZ = cw.writeTarget(TARGETS[139], base3);
                // The WorldCoordinates in operand 4 is read at compile time, so its components are
                // baked in as constants rather than loaded at runtime.
                var offsetX = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).x());
                var offsetYConst = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).y());
                var offsetZ = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).z());
                BytecodeRegister position = cw.writeTarget(TARGETS[140], pitch, yaw, baseX, newY, baseZ, offsetX, offsetYConst, offsetZ);
                context.store(0, position);
                return true;
            }
            // Each axis is decided at compile time by the WorldCoordinates in operand 2. A
            // relative axis adds the constant to the base component from operand 1, and an
            // absolute axis uses the constant alone. Example: base x 10 with relative 2 gives 12,
            // while absolute 5 gives 5 whatever the base.
            if(type == InstructionTypes.APPLY_POSITION_WORLD) {
                BytecodeValue x;
                if(((WorldCoordinates) context.instruction().get(2)).isXRelative()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseX = cw.writeTarget(TARGETS[137], base);
                    var offset = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
                    BytecodeRegister sum = cw.add(baseX, offset);
                    x = sum;
                }else {
                    var absolute = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
                    x = absolute;
                }
                BytecodeValue y;
                if(((WorldCoordinates) context.instruction().get(2)).isYRelative()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseY = cw.writeTarget(TARGETS[138], base);
                    var offset = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
                    BytecodeRegister sum = cw.add(baseY, offset);
                    y = sum;
                }else {
                    var absolute = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
                    y = absolute;
                }
                BytecodeValue z;
                if(((WorldCoordinates) context.instruction().get(2)).isZRelative()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseZ = cw.writeTarget(TARGETS[139], base);
                    var offset = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
                    BytecodeRegister sum = cw.add(baseZ, offset);
                    z = sum;
                }else {
                    var absolute = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
                    z = absolute;
                }
                // Constructor target 141 builds the new position from the three chosen values.
                // ALIGN_POSITION, MERGE_POSITIONS and CREATE_POSITION build their results the same
                // way.
                BytecodeRegister position = cw.newObjectCreate(TARGETS[141], x, y, z);
                context.store(0, position);
                return true;
            }
            // Follows the same relative/absolute rule as APPLY_POSITION_WORLD, using float
            // constants. Yaw is read with target 87 and pitch with target 86 from the rotation in
            // operand 1 (Vec2 x is the pitch, as GET_ROTATION_PITCH reads it). Constructor target
            // 142 builds the result, pitch first.
            if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
                BytecodeValue yaw;
                if(((RotationCoordinates) context.instruction().get(2)).isYawRelative()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseYaw = cw.writeTarget(TARGETS[87], base);
                    // The coordinate value is narrowed to float with a Java cast before it becomes
                    // a constant, so any precision beyond float is lost at compile time.
                    var offset = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
                    BytecodeRegister sum = cw.add(baseYaw, offset);
                    yaw = sum;
                }else {
                    var absolute = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
                    yaw = absolute;
                }
                BytecodeValue pitch;
                if(((RotationCoordinates) context.instruction().get(2)).isPitchRelative()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister basePitch = cw.writeTarget(TARGETS[86], base);
                    var offset = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
                    BytecodeRegister sum = cw.add(basePitch, offset);
                    pitch = sum;
                }else {
                    var absolute = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
                    pitch = absolute;
                }
                BytecodeRegister rotation = cw.newObjectCreate(TARGETS[142], pitch, yaw);
                context.store(0, rotation);
                return true;
            }
            // For each axis whose SwizzleArgument flag is set, the base component goes through
            // target 143. Unset axes pass through unchanged. Example: flags x and z with base
            // (1.7, 64.2, -3.4) send 1.7 and -3.4 through target 143 and keep 64.2 as it is.
            if(type == InstructionTypes.ALIGN_POSITION) {
                BytecodeValue x;
                if(((SwizzleArgument) context.instruction().get(2)).x()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseX = cw.writeTarget(TARGETS[137], base);
                    BytecodeRegister alignedX = cw.writeTarget(TARGETS[143], baseX);
                    x = alignedX;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseX = cw.writeTarget(TARGETS[137], base);
                    x = baseX;
                }
                BytecodeValue y;
                if(((SwizzleArgument) context.instruction().get(2)).y()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseY = cw.writeTarget(TARGETS[138], base);
                    BytecodeRegister alignedY = cw.writeTarget(TARGETS[143], baseY);
                    y = alignedY;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseY = cw.writeTarget(TARGETS[138], base);
                    y = baseY;
                }
                BytecodeValue z;
                if(((SwizzleArgument) context.instruction().get(2)).z()) {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseZ = cw.writeTarget(TARGETS[139], base);
                    BytecodeRegister alignedZ = cw.writeTarget(TARGETS[143], baseZ);
                    z = alignedZ;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseZ = cw.writeTarget(TARGETS[139], base);
                    z = baseZ;
                }
                BytecodeRegister position = cw.newObjectCreate(TARGETS[141], x, y, z);
                context.store(0, position);
                return true;
            }
            // Builds a position axis by axis. A non-null operand 2, 3 or 4 supplies x, y or z
            // directly, and a null one falls back to that component of the base in operand 1.
            // Example: with operand 3 set and the others null, y comes from operand 3 while x and
            // z come from the base.
            if(type == InstructionTypes.MERGE_POSITIONS) {
                BytecodeValue x;
                if(context.instruction().get(2) != null) {
                    BytecodeValue xInput = context.load(2);
                    x = xInput;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseX = cw.writeTarget(TARGETS[137], base);
                    x = baseX;
                }
                BytecodeValue y;
                if(context.instruction().get(3) != null) {
                    BytecodeValue yInput = context.load(3);
                    y = yInput;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseY = cw.writeTarget(TARGETS[138], base);
                    y = baseY;
                }
                BytecodeValue z;
                if(context.instruction().get(4) != null) {
                    BytecodeValue zInput = context.load(4);
                    z = zInput;
                }else {
                    BytecodeValue base = context.load(1);
                    BytecodeRegister baseZ = cw.writeTarget(TARGETS[139], base);
                    z = baseZ;
                }
                BytecodeRegister position = cw.newObjectCreate(TARGETS[141], x, y, z);
                context.store(0, position);
                return true;
            }
            // All three components are runtime operands 1 to 3, passed straight to constructor
            // target 141.
            if(type == InstructionTypes.CREATE_POSITION) {
                BytecodeValue x = context.load(1);
                BytecodeValue y = context.load(2);
                BytecodeValue z = context.load(3);
                BytecodeRegister position = cw.newObjectCreate(TARGETS[141], x, y, z);
                context.store(0, position);
                return true;
            }
            // The storage id is the compile-time DataLocation in operand 1. Target 144 reads it
            // from the "CommandStorage" static.
            if(type == InstructionTypes.GET_NBT_STORAGE) {
                BytecodeValue commandStorage = context.getStatic("CommandStorage");
                BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(1));
                BytecodeRegister storageNbt = cw.writeTarget(TARGETS[144], commandStorage, location);
                context.store(0, storageNbt);
                return true;
            }
            // Operand 0 here is the compile-time DataLocation, not a register, and operand 1 is
            // the value written through target 145. Nothing is stored.
            if(type == InstructionTypes.SET_NBT_STORAGE) {
                BytecodeValue commandStorage = context.getStatic("CommandStorage");
                BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(0));
                BytecodeValue nbt = context.load(1);
                cw.writeTarget(TARGETS[145], commandStorage, location, nbt);
                return true;
            }
            // The NbtValue in operand 1 is materialized through fieldStorage at compile time.
            // CLONE_NBT_VALUE instead copies a runtime value through target 146.
            if(type == InstructionTypes.LOAD_NBT_VALUE) {
                BytecodeRegister nbtValue = context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1));
                context.store(0, nbtValue);
                return true;
            }
            if(type == InstructionTypes.CLONE_NBT_VALUE) {
                BytecodeValue nbt = context.load(1);
                BytecodeRegister clone = cw.writeTarget(TARGETS[146], nbt);
                context.store(0, clone);
                return true;
            }
            // Same check-then-cast pattern as the TRY_AS_* entity branches, with class_2487 here
            // and class_2499 in TRY_AS_NBT_LIST. Both jump to the label in operand 2.
            if(type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_2487.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_2487.class));
                context.store(0, casted);
                return true;
            }
            if(type == InstructionTypes.TRY_AS_NBT_LIST) {
                BytecodeValue input = context.load(1);
                cw.instanceCheckJump(false, input, Type.getType(class_2499.class), context.mapLabel(2));
                BytecodeValue input2 = context.load(1);
                var casted = cw.castType(input2, Type.getType(class_2499.class));
                context.store(0, casted);
                return true;
            }
            // Operand 0 is the compound, operand 1 the key and operand 2 the value. Target 3 is
            // also used by GET_NBT_FROM_COMPOUND_OR_CREATE to insert new values.
            if(type == InstructionTypes.SET_NBT_IN_COMPOUND) {
                BytecodeValue compound = context.load(0);
                BytecodeValue key = context.load(1);
                BytecodeValue value = context.load(2);
                cw.writeTarget(TARGETS[3], compound, key, value);
                return true;
            }
            // Returns the existing entry for the key when target 10 yields a non-null value.
            // Otherwise a new object from target 79 is created, inserted under the key with target
            // 3, and returned. Example: on a compound without the key, the result is the newly
            // inserted object, so later writes to it land inside the compound.
            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
                BytecodeValue compound = context.load(1);
                BytecodeValue key = context.load(2);
                BytecodeRegister existing = cw.writeTarget(TARGETS[10], compound, key);
                var nbt = cw.createRegister();
                cw.setValue(nbt, existing);
                var endLabel = cw.createLabel();
                var nbtCheck = cw.cloneValue(nbt);
                // A clone is compared with null, so the working register stays available. A
                // non-null value skips the creation and insertion straight to endLabel.
                cw.conditionalJump(JumpCondition.NE, nbtCheck, new BytecodeValue.NullValue(), endLabel);
                BytecodeRegister newNbt = cw.newObjectCreate(TARGETS[79]);
                cw.setValue(nbt, newNbt);
                BytecodeValue compound2 = context.load(1);
                BytecodeValue key2 = context.load(2);
                var nbtStore = cw.cloneValue(nbt);
                // The compound and key are reloaded from operands 1 and 2 after the jump, and the
                // clone passed to target 3 is the same object that is returned.
                cw.writeTarget(TARGETS[3], compound2, key2, nbtStore);
                cw.label(endLabel);
                // Both paths meet at endLabel with the register holding either the found or the
                // created value, and that one register is stored in operand 0.
                var resultNbt = cw.cloneValue(nbt);
                context.store(0, resultNbt);
                return true;
            }
            // Unlike the _OR_CREATE variant, this returns target 10's result as is, including a
            // missing entry.
            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
                BytecodeValue compound = context.load(1);
                BytecodeValue key = context.load(2);
                BytecodeRegister value = cw.writeTarget(TARGETS[10], compound, key);
                context.store(0, value);
                return true;
            }
            if(type == InstructionTypes.GET_NBT_FROM_LIST) {
                BytecodeValue list = context.load(1);
                BytecodeValue index = context.load(2);
                BytecodeRegister element = cw.writeTarget(TARGETS[147], list, index);
                context.store(0, element);
                return true;
            }
            // Target 148 returns a result for the write of operand 2 at the index in operand 1.
            // When it equals 0, control jumps to the label in operand 3; otherwise it falls
            // through.
            if(type == InstructionTypes.SET_NBT_IN_LIST) {
                BytecodeValue list = context.load(0);
                BytecodeValue index = context.load(1);
                BytecodeValue value = context.load(2);
                BytecodeRegister result = cw.writeTarget(TARGETS[148], list, index, value);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, result, zero, context.mapLabel(3));
                return true;
            }
            // Wraps the runtime value in operand 1 with target 4. The float and int variants use
            // targets 5 and 6.
            if(type == InstructionTypes.CREATE_DOUBLE_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(TARGETS[4], value);
                context.store(0, tag);
                return true;
            }
            if(type == InstructionTypes.CREATE_FLOAT_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(TARGETS[5], value);
                context.store(0, tag);
                return true;
            }
            if(type == InstructionTypes.CREATE_INT_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(TARGETS[6], value);
                context.store(0, tag);
                return true;
            }
            // Sorts the list in operand 1 in place using the origin in operand 0. The FURTHEST
            // variant calls target 150 with the same arguments.
            if(type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
                BytecodeValue origin = context.load(0);
                BytecodeValue list = context.load(1);
                cw.writeTarget(TARGETS[149], origin, list);
                return true;
            }
            if(type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
                BytecodeValue origin = context.load(0);
                BytecodeValue list = context.load(1);
                cw.writeTarget(TARGETS[150], origin, list);
                return true;
            }
            // Single-target entity lookups: the entity in operand 1 goes through target 151, 152
            // or 153, and the result goes into operand 0.
            if(type == InstructionTypes.GET_ENTITY_VEHICLE) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister vehicle = cw.writeTarget(TARGETS[151], entity);
                context.store(0, vehicle);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_TARGET) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister target = cw.writeTarget(TARGETS[152], entity);
                context.store(0, target);
                return true;
            }
            if(type == InstructionTypes.GET_ENTITY_ORIGIN) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister origin = cw.writeTarget(TARGETS[153], entity);
                context.store(0, origin);
                return true;
            }
            // Produces a double in operand 0 on both paths. If target 154's value for operand 1
            // matches the constant of target 51 (the same one MAKE_COMMAND_SOURCE_STACK uses for
            // EYES), the result is the eye height of the entity in operand 2. Otherwise it is 0.0.
            if(type == InstructionTypes.GET_ANCHOR_OFFSET) {
                var feetLabel = cw.createLabel();
                BytecodeValue anchorInput = context.load(1);
                BytecodeRegister anchor = cw.writeTarget(TARGETS[154], anchorInput);
                BytecodeRegister eyesAnchor = cw.writeTarget(TARGETS[51]);
                // The comparison uses NE, so anything other than that constant jumps to feetLabel
                // and skips the eye-height code.
                cw.conditionalJump(JumpCondition.NE, anchor, eyesAnchor, feetLabel);
                BytecodeValue eyesEntity = context.load(2);
                BytecodeRegister eyeHeight = cw.writeTarget(TARGETS[155], eyesEntity);
                BytecodeRegister eyeHeightDouble = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, eyeHeightDouble);
                var endLabel = cw.createLabel();
                // Jumps past the feet path so the eyes result is not overwritten by the zero store
                // below.
                cw.jump(endLabel);
                cw.label(feetLabel);
                // The integer 0 is cast to double, so both paths store a double and the result is
                // 0.0.
                var zeroOffset = new BytecodeValue.IntegerValue(0);
                BytecodeRegister zeroDouble = cw.castType(zeroOffset, Type.DOUBLE_TYPE);
                context.store(0, zeroDouble);
                cw.label(endLabel);
                return true;
            }
            // Same computation as the eyes path of GET_ANCHOR_OFFSET without the anchor test. The
            // value from target 155 is cast to double.
            if(type == InstructionTypes.GET_EYE_HEIGHT) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister eyeHeight = cw.writeTarget(TARGETS[155], entity);
                BytecodeRegister eyeHeightDouble = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, eyeHeightDouble);
                return true;
            }
            if(type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
                BytecodeValue objective = context.load(1);
                BytecodeRegister criterion = cw.writeTarget(TARGETS[156], objective);
                context.store(0, criterion);
                return true;
            }
            // Only the name of the ScoreboardCriterionData in operand 1 is used to load the
            // criterion at compile time.
            if(type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
                BytecodeRegister criterion = context.fieldStorage().loadScoreboardCriterion(cw, ((ScoreboardCriterionData) context.instruction().get(1)).name());
                context.store(0, criterion);
                return true;
            }
            // Applies target 157 to the score in operand 0 and stores nothing.
            if(type == InstructionTypes.SCORE_UNLOCK) {
                BytecodeValue score = context.load(0);
                cw.writeTarget(TARGETS[157], score);
                return true;
            }
            // The Text in operand 1 is materialized through fieldStorage and then passed through
            // target 158. The value target 158 returns, not the raw loaded value, goes to operand
            // 0.
            if(type == InstructionTypes.LOAD_TEXT) {
                BytecodeRegister text = context.fieldStorage().loadText(cw, (Text) context.instruction().get(1));
                BytecodeRegister textComponent = cw.writeTarget(TARGETS[158], text);
                context.store(0, textComponent);
                return true;
            }
            if(type == InstructionTypes.LOAD_TEXT_STYLE) {
                BytecodeRegister textStyle = context.fieldStorage().loadTextStyle(cw, (TextStyle) context.instruction().get(1));
                context.store(0, textStyle);
                return true;
            }
            // Both text mutations take the text in operand 0 and modify it with operand 1 (target
            // 19 for the style, target 20 for appending). Neither stores a result.
            if(type == InstructionTypes.SET_TEXT_STYLE) {
                BytecodeValue text = context.load(0);
                BytecodeValue style = context.load(1);
                cw.writeTarget(TARGETS[19], text, style);
                return true;
            }
            if(type == InstructionTypes.APPEND_TEXT) {
                BytecodeValue text = context.load(0);
                BytecodeValue append = context.load(1);
                cw.writeTarget(TARGETS[20], text, append);
                return true;
            }
            // The entities are operand 1 and the separator operand 2, combined by target 159 into
            // operand 0.
            if(type == InstructionTypes.FORMAT_ENTITY_TEXT_LIST) {
                BytecodeValue entities = context.load(1);
                BytecodeValue separator = context.load(2);
                BytecodeRegister formatted = cw.writeTarget(TARGETS[159], entities, separator);
                context.store(0, formatted);
                return true;
            }
            // The constant 0 is always passed as the third argument of target 160.
            if(type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
                BytecodeValue receiver = context.load(0);
                BytecodeValue message = context.load(1);
                var overlay = new BytecodeValue.IntegerValue(0);
                cw.writeTarget(TARGETS[160], receiver, message, overlay);
                return true;
            }
            // The SEND_* title branches share a shape: target 161 reads the connection of the player in
            // operand 0, a packet is constructed, and target 163 sends it. Only the constructor target and
            // its arguments differ between them.
            if(type == InstructionTypes.SEND_ACTIONBAR) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[162], text);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLE) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[164], text);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_SUBTITLE) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[165], text);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            // CLEAR and RESET build the same packet through constructor 166 and differ only in the
            // flag: 0 for clear, 1 for reset.
            if(type == InstructionTypes.SEND_TITLES_CLEAR) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                var resetFlag = new BytecodeValue.IntegerValue(0);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[166], resetFlag);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            if(type == InstructionTypes.SEND_TITLES_RESET) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                var resetFlag = new BytecodeValue.IntegerValue(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[166], resetFlag);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            // Operands 1, 2 and 3 go to constructor target 167 in order as fade in, stay and fade
            // out.
            if(type == InstructionTypes.SEND_TITLES_TIMES) {
                BytecodeValue receiver = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[161], receiver);
                BytecodeValue fadeIn = context.load(1);
                BytecodeValue stay = context.load(2);
                BytecodeValue fadeOut = context.load(3);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[167], fadeIn, stay, fadeOut);
                cw.writeTarget(TARGETS[163], connection, packet);
                return true;
            }
            // Target 169 receives the value from target 168 plus operands 1 to 6, in order. A
            // result of 0 jumps to the label in operand 7, and any other value falls through.
            if(type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
                BytecodeValue entity = context.load(0);
                BytecodeRegister boundingBox = cw.writeTarget(TARGETS[168], entity);
                BytecodeValue minX = context.load(1);
                BytecodeValue minY = context.load(2);
                BytecodeValue minZ = context.load(3);
                BytecodeValue maxX = context.load(4);
                BytecodeValue maxY = context.load(5);
                BytecodeValue maxZ = context.load(6);
                BytecodeRegister intersects = cw.writeTarget(TARGETS[169], boundingBox, minX, minY, minZ, maxX, maxY, maxZ);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, intersects, zero, context.mapLabel(7));
                return true;
            }
            // Builds a context object around the world in operand 0, runs a chain of targets that
            // ends in a test value, records that value with the predicate from the DataLocation in
            // operand 3, and asks target 181 for a match. Any nonzero match jumps to the label in
            // operand 2.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
                BytecodeValue world = context.load(0);
                // Target 172 is applied twice in a chain, first with the value from target 171 and
                // operand 1, then with the value from target 173 and operand 1's position from
                // target 76.
                BytecodeRegister context1 = cw.newObjectCreate(TARGETS[170], world);
                BytecodeRegister thisEntityParam = cw.writeTarget(TARGETS[171]);
                BytecodeValue entity = context.load(1);
                BytecodeRegister withThisEntity = cw.writeTarget(TARGETS[172], context1, thisEntityParam, entity);
                BytecodeRegister originParam = cw.writeTarget(TARGETS[173]);
                BytecodeValue entity2 = context.load(1);
                BytecodeRegister entityPosition = cw.writeTarget(TARGETS[76], entity2);
                BytecodeRegister withOrigin = cw.writeTarget(TARGETS[172], withThisEntity, originParam, entityPosition);
                BytecodeRegister emptyValue = cw.writeTarget(TARGETS[174]);
                // The chained value goes through target 175 together with target 174's value. It
                // is kept in a register and cloned, so the construction through target 176 reads a
                // copy.
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[175], withOrigin, emptyValue);
                var predicateHolder = cw.createRegister();
                cw.setValue(predicateHolder, predicateResult);
                var predicateCopy = cw.cloneValue(predicateHolder);
                BytecodeRegister predicateObj = cw.newObjectCreate(TARGETS[176], predicateCopy);
                BytecodeRegister predicateEmpty = cw.writeTarget(TARGETS[177]);
                BytecodeRegister predicateTest = cw.writeTarget(TARGETS[178], predicateObj, predicateEmpty);
                var testResult = cw.createRegister();
                cw.setValue(testResult, predicateTest);
                var testCopy = cw.cloneValue(testResult);
                // The predicate is loaded from operand 3 twice, once for target 179 and again for
                // target 181, so each call receives its own freshly loaded register.
                BytecodeRegister predicateData = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateValue = cw.writeTarget(TARGETS[179], predicateData);
                // Target 180 is called for its effect only, on a clone of the test result, before
                // target 181 reads a second clone of that same result.
                cw.writeTarget(TARGETS[180], testCopy, predicateValue);
                BytecodeRegister predicateData2 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                var testCopy2 = cw.cloneValue(testResult);
                BytecodeRegister matched = cw.writeTarget(TARGETS[181], predicateData2, testCopy2);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.NE, matched, zero, context.mapLabel(2));
                return true;
            }
            // The same emitted code as JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS except the final jump:
            // EQ sends a match of 0 to the label in operand 2, so a nonzero match falls through.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
                BytecodeValue world = context.load(0);
                BytecodeRegister context1 = cw.newObjectCreate(TARGETS[170], world);
                BytecodeRegister thisEntityParam = cw.writeTarget(TARGETS[171]);
                BytecodeValue entity = context.load(1);
                BytecodeRegister withThisEntity = cw.writeTarget(TARGETS[172], context1, thisEntityParam, entity);
                BytecodeRegister originParam = cw.writeTarget(TARGETS[173]);
                BytecodeValue entity2 = context.load(1);
                BytecodeRegister entityPosition = cw.writeTarget(TARGETS[76], entity2);
                BytecodeRegister withOrigin = cw.writeTarget(TARGETS[172], withThisEntity, originParam, entityPosition);
                BytecodeRegister emptyValue = cw.writeTarget(TARGETS[174]);
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[175], withOrigin, emptyValue);
                var predicateHolder = cw.createRegister();
                cw.setValue(predicateHolder, predicateResult);
                var predicateCopy = cw.cloneValue(predicateHolder);
                BytecodeRegister predicateObj = cw.newObjectCreate(TARGETS[176], predicateCopy);
                BytecodeRegister predicateEmpty = cw.writeTarget(TARGETS[177]);
                BytecodeRegister predicateTest = cw.writeTarget(TARGETS[178], predicateObj, predicateEmpty);
                var testResult = cw.createRegister();
                cw.setValue(testResult, predicateTest);
                var testCopy = cw.cloneValue(testResult);
                BytecodeRegister predicateData = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateValue = cw.writeTarget(TARGETS[179], predicateData);
                cw.writeTarget(TARGETS[180], testCopy, predicateValue);
                BytecodeRegister predicateData2 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                var testCopy2 = cw.cloneValue(testResult);
                BytecodeRegister matched = cw.writeTarget(TARGETS[181], predicateData2, testCopy2);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, matched, zero, context.mapLabel(2));
                return true;
            }
            // Differs from the selector variants in three ways: operand 2 is passed directly as
            // the second chained argument instead of operand 1's position, target 182 replaces
            // target 174, and the predicate and label move to operands 4 and 3.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
                BytecodeValue world = context.load(0);
                BytecodeRegister context1 = cw.newObjectCreate(TARGETS[170], world);
                BytecodeRegister thisEntityParam = cw.writeTarget(TARGETS[171]);
                BytecodeValue entity = context.load(1);
                BytecodeRegister withThisEntity = cw.writeTarget(TARGETS[172], context1, thisEntityParam, entity);
                BytecodeRegister originParam = cw.writeTarget(TARGETS[173]);
                BytecodeValue position = context.load(2);
                BytecodeRegister withOrigin = cw.writeTarget(TARGETS[172], withThisEntity, originParam, position);
                BytecodeRegister emptyCommand = cw.writeTarget(TARGETS[182]);
                BytecodeRegister commandResult = cw.writeTarget(TARGETS[175], withOrigin, emptyCommand);
                var commandHolder = cw.createRegister();
                cw.setValue(commandHolder, commandResult);
                var commandCopy = cw.cloneValue(commandHolder);
                BytecodeRegister commandObj = cw.newObjectCreate(TARGETS[176], commandCopy);
                BytecodeRegister commandEmpty = cw.writeTarget(TARGETS[177]);
                BytecodeRegister commandTest = cw.writeTarget(TARGETS[178], commandObj, commandEmpty);
                var testResult = cw.createRegister();
                cw.setValue(testResult, commandTest);
                var testCopy = cw.cloneValue(testResult);
                BytecodeRegister predicateData = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateValue = cw.writeTarget(TARGETS[179], predicateData);
                cw.writeTarget(TARGETS[180], testCopy, predicateValue);
                BytecodeRegister predicateData2 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                var testCopy2 = cw.cloneValue(testResult);
                BytecodeRegister matched = cw.writeTarget(TARGETS[181], predicateData2, testCopy2);
                var zero = new BytecodeValue.IntegerValue(0);
                // Nonzero match jumps to the label in operand 3. The FAILS variant below uses EQ
                // instead.
                cw.conditionalJump(JumpCondition.NE, matched, zero, context.mapLabel(3));
                return true;
            }
            // The mirror of JUMP_IF_PREDICATE_COMMAND_SUCCEEDS: the same emitted code, but a match
            // of 0 jumps to the label in operand 3.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
                BytecodeValue world = context.load(0);
                BytecodeRegister context1 = cw.newObjectCreate(TARGETS[170], world);
                BytecodeRegister thisEntityParam = cw.writeTarget(TARGETS[171]);
                BytecodeValue entity = context.load(1);
                BytecodeRegister withThisEntity = cw.writeTarget(TARGETS[172], context1, thisEntityParam, entity);
                BytecodeRegister originParam = cw.writeTarget(TARGETS[173]);
                BytecodeValue position = context.load(2);
                BytecodeRegister withOrigin = cw.writeTarget(TARGETS[172], withThisEntity, originParam, position);
                BytecodeRegister emptyCommand = cw.writeTarget(TARGETS[182]);
                BytecodeRegister commandResult = cw.writeTarget(TARGETS[175], withOrigin, emptyCommand);
                var commandHolder = cw.createRegister();
                cw.setValue(commandHolder, commandResult);
                var commandCopy = cw.cloneValue(commandHolder);
                BytecodeRegister commandObj = cw.newObjectCreate(TARGETS[176], commandCopy);
                BytecodeRegister commandEmpty = cw.writeTarget(TARGETS[177]);
                BytecodeRegister commandTest = cw.writeTarget(TARGETS[178], commandObj, commandEmpty);
                var testResult = cw.createRegister();
                cw.setValue(testResult, commandTest);
                var testCopy = cw.cloneValue(testResult);
                BytecodeRegister predicateData = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateValue = cw.writeTarget(TARGETS[179], predicateData);
                cw.writeTarget(TARGETS[180], testCopy, predicateValue);
                BytecodeRegister predicateData2 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                var testCopy2 = cw.cloneValue(testResult);
                BytecodeRegister matched = cw.writeTarget(TARGETS[181], predicateData2, testCopy2);
                var zero = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, matched, zero, context.mapLabel(3));
                return true;
            }
            // Reached only when no branch matched the type. No code has been emitted at this
            // point, because every branch returns or throws after emitting.
            return false;
        });
    }
}
