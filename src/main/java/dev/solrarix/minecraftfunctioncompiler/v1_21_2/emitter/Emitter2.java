/*
 * Registers one handler that turns intermediate instructions into JVM bytecode through a
 * CodeWriter, with one branch per InstructionTypes constant; a branch returns true once it has
 * emitted code, and the handler returns false when no branch matches. Each branch reads runtime
 * operands with context.load, writes results with context.store, and calls numbered entries of
 * EmitterTargets.TARGETS, called target N below, through writeTarget or newObjectCreate. Shared
 * values pass between instructions through named static slots. STATIC_MINECRAFT_SERVER fills
 * "MinecraftServer" from "CommandSourceStack", and many later branches read that slot, so it has
 * to be set before they run. Raw operands from context.instruction().get choose what code is
 * emitted.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_2.emitter;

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
 * Has no fields; all the work happens in the one lambda that registerInstructionEmitters hands
 * over.
 */
public class Emitter2 {

    /**
     * Passes a single lambda to EmitterInstructions.registerEmitterInstruction. No bytecode is
     * written here; code is written only later, when the registered lambda is invoked with an
     * instruction context.
     */
    public static void registerInstructionEmitters() {
        // The lambda handles one instruction's context per call. Each branch compares the type
        // with ==, so only the exact constant from InstructionTypes selects it.
        EmitterInstructions.registerEmitterInstruction(context -> {
            // The writer and the type are read once per call. Every branch writes into this same
            // cw, so the emitted code appears in the order in which the branch makes its calls.
            CodeWriter cw = context.codeWriter();
            InstructionType type = context.instruction().type();

            // The ASSUME_ branches cast operand 1 to a fixed type and store it in operand 0.
            // Unlike the TRY_AS_ branches further down, they emit no instance check and no branch,
            // so nothing here handles a value of some other type differently.
            if(type == InstructionTypes.ASSUME_STRING) {
                BytecodeValue x = context.load(1);
                BytecodeRegister r = cw.castType(x, Type.getType(String.class));
                context.store(0, r);
                return true;
            }

            // Reads the "CommandSourceStack" static, passes it to target 41 and publishes the
            // result as the "MinecraftServer" static. The next four branches and several later
            // ones call getStatic("MinecraftServer"), so this instruction has to run first for
            // them to read a value that has been set.
            if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
                BytecodeValue source = context.getStatic("CommandSourceStack");
                BytecodeRegister server = cw.writeTarget(EmitterTargets.TARGETS[41], source);
                context.putStatic("MinecraftServer", server);
                return true;
            }

            // The player list, all-worlds, scoreboard and command-storage statics are each one
            // call on the server static (targets 42 to 45). Each result is saved under its own
            // name, and GET_PLAYERS, GET_PLAYER, the scoreboard branches and the NBT storage
            // branches read it back by that name.
            if(type == InstructionTypes.STATIC_PLAYER_LIST) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister playerList = cw.writeTarget(EmitterTargets.TARGETS[42], server);
                context.putStatic("PlayerList", playerList);
                return true;
            }

            if(type == InstructionTypes.STATIC_ALL_WORLDS) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister allWorlds = cw.writeTarget(EmitterTargets.TARGETS[43], server);
                context.putStatic("AllWorlds", allWorlds);
                return true;
            }

            if(type == InstructionTypes.STATIC_SCOREBOARD) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister scoreboard = cw.writeTarget(EmitterTargets.TARGETS[44], server);
                context.putStatic("Scoreboard", scoreboard);
                return true;
            }

            if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister commandStorage = cw.writeTarget(EmitterTargets.TARGETS[45], server);
                context.putStatic("CommandStorage", commandStorage);
                return true;
            }

            if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
                BytecodeValue x = context.load(1);
                BytecodeRegister r = cw.castType(x, Type.getType(class_2168.class));
                context.store(0, r);
                return true;
            }

            if(type == InstructionTypes.ASSUME_PLAYER) {
                BytecodeValue x = context.load(1);
                BytecodeRegister r = cw.castType(x, Type.getType(class_3222.class));
                context.store(0, r);
                return true;
            }

            if(type == InstructionTypes.ASSUME_WORLD) {
                BytecodeValue x = context.load(1);
                BytecodeRegister r = cw.castType(x, Type.getType(class_3218.class));
                context.store(0, r);
                return true;
            }

            if(type == InstructionTypes.ASSUME_ENTITY) {
                BytecodeValue x = context.load(1);
                BytecodeRegister r = cw.castType(x, Type.getType(class_1297.class));
                context.store(0, r);
                return true;
            }

            // Builds a stack starting from operand 1, then applies one target call for each
            // optional operand that is present, in a fixed order: operand 2 with target 46, 3 with
            // 47, 4 with 48, 5 with 49 and 6 with 52. If only operands 3 and 6 are given, the
            // emitted code makes exactly two calls, 47 and then 52.
            if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
                BytecodeValue owner = context.load(1);

                // source is a fresh register that is reassigned after each step, so each optional
                // step works on the previous step's result rather than on operand 1.
                BytecodeRegister source = cw.createRegister();
                cw.setValue(source, owner);

                // The test is made on the raw operand from instruction().get, so whether a step is
                // present is decided while emitting; the emitted code contains no runtime null
                // check.
                if(context.instruction().get(2) != null) {
                    // Each step passes a cloneValue copy of source to the target and writes the
                    // returned value back into source. The same copy-then-set shape repeats for
                    // operands 3 to 6.
                    BytecodeRegister copy = cw.cloneValue(source);
                    BytecodeValue worldPos = context.load(2);
                    BytecodeRegister modified = cw.writeTarget(EmitterTargets.TARGETS[46], copy, worldPos);

                    cw.setValue(source, modified);
                }

                if(context.instruction().get(3) != null) {
                    BytecodeRegister copy = cw.cloneValue(source);
                    BytecodeValue worldRotation = context.load(3);
                    BytecodeRegister modified = cw.writeTarget(EmitterTargets.TARGETS[47], copy, worldRotation);

                    cw.setValue(source, modified);
                }

                if(context.instruction().get(4) != null) {
                    BytecodeRegister copy = cw.cloneValue(source);
                    BytecodeValue level = context.load(4);
                    BytecodeRegister modified = cw.writeTarget(EmitterTargets.TARGETS[48], copy, level);

                    cw.setValue(source, modified);
                }

                if(context.instruction().get(5) != null) {
                    BytecodeRegister copy = cw.cloneValue(source);
                    BytecodeValue name = context.load(5);
                    BytecodeRegister modified = cw.writeTarget(EmitterTargets.TARGETS[49], copy, name);

                    cw.setValue(source, modified);
                }

                if(context.instruction().get(6) != null) {
                    BytecodeRegister copy = cw.cloneValue(source);

                    BytecodeValue anchor;
                    // Only LocationAnchor.EYES selects target 50; any other non-null anchor
                    // selects target 51. Either result is then applied through target 52.
                    if(context.instruction().get(6) == LocationAnchor.EYES) {
                        BytecodeRegister eyesAnchor = cw.writeTarget(EmitterTargets.TARGETS[50]);
                        anchor = eyesAnchor;
                    } else {
                        BytecodeRegister feetAnchor = cw.writeTarget(EmitterTargets.TARGETS[51]);
                        anchor = feetAnchor;
                    }

                    BytecodeRegister modified = cw.writeTarget(EmitterTargets.TARGETS[52], copy, anchor);
                    cw.setValue(source, modified);
                }

                // The stored result is a copy of source, taken after every optional step has
                // written to it.
                BytecodeRegister finalSource = cw.cloneValue(source);
                context.store(0, finalSource);
                return true;
            }

            // Stores the same "CommandSourceStack" static that STATIC_MINECRAFT_SERVER reads,
            // without making any call on it.
            if(type == InstructionTypes.GET_COMMAND_STACK) {
                BytecodeValue source = context.getStatic("CommandSourceStack");
                context.store(0, source);
                return true;
            }

            // Each GET_STACK_ getter makes one call on the stack in operand 1 (targets 53 to 56)
            // and stores what the call returns in operand 0.
            if(type == InstructionTypes.GET_STACK_ENTITY) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister entity = cw.writeTarget(EmitterTargets.TARGETS[53], stack);
                context.store(0, entity);
                return true;
            }

            if(type == InstructionTypes.GET_STACK_POSITION) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister position = cw.writeTarget(EmitterTargets.TARGETS[54], stack);
                context.store(0, position);
                return true;
            }

            if(type == InstructionTypes.GET_STACK_ROTATION) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[55], stack);
                context.store(0, rotation);
                return true;
            }

            if(type == InstructionTypes.GET_STACK_WORLD) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister world = cw.writeTarget(EmitterTargets.TARGETS[56], stack);
                context.store(0, world);
                return true;
            }

            // Tag edits produce no result: the entity is operand 0, the tag is operand 1, and
            // targets 57 and 58 are called only for their effect. GET_ENTITY_TAGS below works the
            // other way, reading the entity from operand 1 and storing into operand 0.
            if(type == InstructionTypes.ADD_ENTITY_TAG) {
                BytecodeValue x = context.load(0);
                BytecodeValue tag = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[57], x, tag);
                return true;
            }

            if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
                BytecodeValue x = context.load(0);
                BytecodeValue tag = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[58], x, tag);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_TAGS) {
                BytecodeValue x = context.load(1);
                BytecodeRegister collection = cw.writeTarget(EmitterTargets.TARGETS[59], x);
                context.store(0, collection);
                return true;
            }

            // Unlike GET_ENTITIES, this reads no operand; the collection comes only from the
            // "PlayerList" static.
            if(type == InstructionTypes.GET_PLAYERS) {
                BytecodeValue list = context.getStatic("PlayerList");
                BytecodeRegister collection = cw.writeTarget(EmitterTargets.TARGETS[60], list);
                context.store(0, collection);
                return true;
            }

            // Two calls are chained: target 61 on the stack, then target 62 on that result.
            if(type == InstructionTypes.GET_ENTITIES) {
                BytecodeValue stack = context.load(1);
                BytecodeRegister redirected = cw.writeTarget(EmitterTargets.TARGETS[61], stack);
                BytecodeRegister list = cw.writeTarget(EmitterTargets.TARGETS[62], redirected);

                context.store(0, list);
                return true;
            }

            // Operands 1 to 8 are passed to target 63 in operand order, with the stack first and
            // the entity type last. Reordering the loads would change which argument each value
            // fills.
            if(type == InstructionTypes.GET_ENTITIES_INSIDE) {
                BytecodeValue stack = context.load(1);
                BytecodeValue dX = context.load(2);
                BytecodeValue dY = context.load(3);
                BytecodeValue dZ = context.load(4);
                BytecodeValue x = context.load(5);
                BytecodeValue y = context.load(6);
                BytecodeValue z = context.load(7);
                BytecodeValue entityType = context.load(8);
                BytecodeRegister collection = cw.writeTarget(EmitterTargets.TARGETS[63], stack, dX, dY, dZ, x, y, z, entityType);
                context.store(0, collection);
                return true;
            }

            // The player is looked up on the "PlayerList" static by the name in operand 1.
            if(type == InstructionTypes.GET_PLAYER) {
                BytecodeValue list = context.getStatic("PlayerList");
                BytecodeValue name = context.load(1);
                BytecodeRegister player = cw.writeTarget(EmitterTargets.TARGETS[64], list, name);
                context.store(0, player);
                return true;
            }

            // Operand 2 is a UUID known at emit time. It is read raw and cast to UUID, so a value
            // of another type fails with ClassCastException while emitting. fieldStorage turns the
            // UUID into a register for target 65.
            if(type == InstructionTypes.GET_ENTITY) {
                BytecodeValue stack = context.load(1);
                UUID uuid = (UUID) context.instruction().get(2);
                BytecodeRegister uuidBytecode = context.fieldStorage().loadUUID(cw, uuid);
                BytecodeRegister e = cw.writeTarget(EmitterTargets.TARGETS[65], stack, uuidBytecode);
                context.store(0, e);
                return true;
            }

            // Target 66 on the scoreboard static, followed by target 67 on its result, is passed
            // to a new object from target 68. Each run of this code therefore stores a newly
            // created object in operand 0.
            if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeRegister collection = cw.writeTarget(EmitterTargets.TARGETS[66], scoreboard);
                BytecodeRegister list = cw.writeTarget(EmitterTargets.TARGETS[67], collection);
                BytecodeRegister hashset = cw.newObjectCreate(EmitterTargets.TARGETS[68], list);
                context.store(0, hashset);
                return true;
            }

            // The objective is looked up on the "Scoreboard" static by the name in operand 1, with
            // no auto-creation step such as the SCORE_DATA branches have.
            if(type == InstructionTypes.GET_OBJECTIVE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue name = context.load(1);
                BytecodeRegister objective = cw.writeTarget(EmitterTargets.TARGETS[69], scoreboard, name);
                context.store(0, objective);
                return true;
            }

            if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
                BytecodeValue holder = context.load(1);
                BytecodeRegister name = cw.writeTarget(EmitterTargets.TARGETS[70], holder);
                context.store(0, name);
                return true;
            }

            if(type == InstructionTypes.GET_SCORE_VALUE) {
                BytecodeValue score = context.load(1);
                BytecodeRegister value = cw.writeTarget(EmitterTargets.TARGETS[71], score);
                context.store(0, value);
                return true;
            }

            // Reads the score object from operand 0 and the new value from operand 1, and stores
            // nothing.
            if(type == InstructionTypes.SET_SCORE) {
                BytecodeValue x = context.load(0);
                BytecodeValue v = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[72], x, v);
                return true;
            }

            // Operand 0 is the entity and operand 1 is the stack; both go to target 73, which
            // returns no stored result.
            if(type == InstructionTypes.KILL_ENTITY) {
                BytecodeValue x = context.load(0);
                BytecodeValue stack = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[73], x, stack);
                return true;
            }

            // The entity type is fixed at emit time from the DataLocation in operand 1, and
            // fieldStorage emits the code that loads it. GET_ENTITY_TYPE below reads the type from
            // a live entity at run time instead.
            if(type == InstructionTypes.MAP_ENTITY_TYPE) {
                DataLocation location = (DataLocation) context.instruction().get(1);
                BytecodeRegister entityType = context.fieldStorage().loadEntityType(cw, location);
                context.store(0, entityType);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_TYPE) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister entityType = cw.writeTarget(EmitterTargets.TARGETS[74], entity);
                context.store(0, entityType);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_POSITION) {
                BytecodeValue x = context.load(1);
                BytecodeRegister position = cw.writeTarget(EmitterTargets.TARGETS[75], x);
                context.store(0, position);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_ROTATION) {
                BytecodeValue x = context.load(1);
                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[76], x);
                context.store(0, rotation);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_ALIVE) {
                BytecodeValue x = context.load(1);
                BytecodeRegister alive = cw.writeTarget(EmitterTargets.TARGETS[77], x);
                context.store(0, alive);
                return true;
            }

            // A new object from target 78 is created on every run and handed to target 79 together
            // with the entity. What target 79 returns, not the new object, is stored. Target 78 is
            // also the object that GET_NBT_FROM_COMPOUND_OR_CREATE creates for a missing key.
            if(type == InstructionTypes.GET_ENTITY_NBT) {
                BytecodeValue x = context.load(1);
                BytecodeRegister storage = cw.newObjectCreate(EmitterTargets.TARGETS[78]);
                BytecodeRegister resultNbt = cw.writeTarget(EmitterTargets.TARGETS[79], x, storage);
                context.store(0, resultNbt);
                return true;
            }

            // Two chained calls: target 80 on the player, then target 81 on that result.
            if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
                BytecodeValue player = context.load(1);
                BytecodeRegister inventory = cw.writeTarget(EmitterTargets.TARGETS[80], player);
                BytecodeRegister item = cw.writeTarget(EmitterTargets.TARGETS[81], inventory);
                context.store(0, item);
                return true;
            }

            if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
                BytecodeValue item = context.load(1);
                BytecodeRegister bool = cw.writeTarget(EmitterTargets.TARGETS[82], item);
                context.store(0, bool);
                return true;
            }

            // Reading item NBT needs a second argument taken from the server. Target 83 is called
            // on the "MinecraftServer" static, and its result is passed to target 84 together with
            // the item.
            if(type == InstructionTypes.GET_ITEM_NBT) {
                BytecodeValue item = context.load(1);
                BytecodeValue serverStatic = context.getStatic("MinecraftServer");
                BytecodeRegister registryAccess = cw.writeTarget(EmitterTargets.TARGETS[83], serverStatic);
                BytecodeRegister itemNbt = cw.writeTarget(EmitterTargets.TARGETS[84], item, registryAccess);
                context.store(0, itemNbt);
                return true;
            }

            // Targets 85 and 86 are the two rotation reads. APPLY_LOCAL_POSITION_WORLD and
            // APPLY_ROTATION_WORLD call them again on other rotation values.
            if(type == InstructionTypes.GET_ROTATION_PITCH) {
                BytecodeValue rotation = context.load(1);
                BytecodeRegister pitch = cw.writeTarget(EmitterTargets.TARGETS[85], rotation);
                context.store(0, pitch);
                return true;
            }

            if(type == InstructionTypes.GET_ROTATION_YAW) {
                BytecodeValue rotation = context.load(1);
                BytecodeRegister yaw = cw.writeTarget(EmitterTargets.TARGETS[86], rotation);
                context.store(0, yaw);
                return true;
            }

            // The team and its name are separate single calls, so reading a name needs the team
            // from this branch to be stored first.
            if(type == InstructionTypes.GET_ENTITY_TEAM) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister team = cw.writeTarget(EmitterTargets.TARGETS[87], entity);
                context.store(0, team);
                return true;
            }

            if(type == InstructionTypes.GET_TEAM_NAME) {
                BytecodeValue team = context.load(1);
                BytecodeRegister name = cw.writeTarget(EmitterTargets.TARGETS[88], team);
                context.store(0, name);
                return true;
            }

            // Target 89 turns the holder name in operand 1 into a holder, and target 90 then
            // receives the scoreboard, that holder and the objective from operand 0. Every score
            // reset and score lookup below makes the same name-to-holder call 89 first.
            if(type == InstructionTypes.RESET_SCORE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holderName = context.load(1);
                BytecodeRegister holder = cw.writeTarget(EmitterTargets.TARGETS[89], holderName);

                BytecodeValue objective = context.load(0);
                cw.writeTarget(EmitterTargets.TARGETS[90], scoreboard, holder, objective);
                return true;
            }

            // There is no objective here: only the name in operand 0 is converted, and target 91
            // is called with the scoreboard and the holder.
            if(type == InstructionTypes.RESET_PLAYER_SCORE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue playerName = context.load(0);
                BytecodeRegister player = cw.writeTarget(EmitterTargets.TARGETS[89], playerName);

                cw.writeTarget(EmitterTargets.TARGETS[91], scoreboard, player);
                return true;
            }

            // Operand 2 is the holder name and operand 1 is the objective, which is the reverse of
            // RESET_SCORE's layout; the result goes to operand 0. The two SCORE_DATA branches
            // differ only in calling target 92 here and target 93 below.
            if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holderName = context.load(2);
                BytecodeRegister holder = cw.writeTarget(EmitterTargets.TARGETS[89], holderName);
                BytecodeValue objective = context.load(1);
                BytecodeRegister data = cw.writeTarget(EmitterTargets.TARGETS[92], scoreboard, holder, objective);

                context.store(0, data);
                return true;
            }

            if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
                BytecodeValue scoreboard = context.getStatic("Scoreboard");
                BytecodeValue holderName = context.load(2);
                BytecodeRegister holder = cw.writeTarget(EmitterTargets.TARGETS[89], holderName);
                BytecodeValue objective = context.load(1);
                BytecodeRegister data = cw.writeTarget(EmitterTargets.TARGETS[93], scoreboard, holder, objective);

                context.store(0, data);
                return true;
            }

            // Target 94's result is cast to class_3218, the same type ASSUME_WORLD casts to,
            // before it is stored.
            if(type == InstructionTypes.GET_ENTITY_WORLD) {
                BytecodeValue entity = context.load(1);

                BytecodeRegister rawWorld = cw.writeTarget(EmitterTargets.TARGETS[94], entity);
                BytecodeRegister world = cw.castType(rawWorld, Type.getType(class_3218.class));

                context.store(0, world);
                return true;
            }

            // The game mode is chosen at emit time: each of the four constants maps to one of
            // targets 95 to 98, and the emitted code contains no branch. Any other constant
            // reaches the default and throws while emitting. A null operand throws
            // NullPointerException from the switch itself, before the default is tried.
            if(type == InstructionTypes.MAP_GAMEMODE) {
                switch ((Gamemode) context.instruction().get(1)) {
                    case SURVIVAL -> {
                        BytecodeRegister gamemode = cw.writeTarget(EmitterTargets.TARGETS[95]);
                        context.store(0, gamemode);
                        return true;
                    }
                    case CREATIVE -> {
                        BytecodeRegister gamemode = cw.writeTarget(EmitterTargets.TARGETS[96]);
                        context.store(0, gamemode);
                        return true;
                    }
                    case ADVENTURE -> {
                        BytecodeRegister gamemode = cw.writeTarget(EmitterTargets.TARGETS[97]);
                        context.store(0, gamemode);
                        return true;
                    }
                    case SPECTATOR -> {
                        BytecodeRegister gamemode = cw.writeTarget(EmitterTargets.TARGETS[98]);
                        context.store(0, gamemode);
                        return true;
                    }
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
            }

            // Reading a game mode takes two calls, 99 on the player and 100 on its result.
            // SET_GAMEMODE below passes operand 1 straight to target 101 with no matching
            // conversion.
            if(type == InstructionTypes.GET_GAMEMODE) {
                BytecodeValue player = context.load(1);
                BytecodeRegister gamemodeHolder = cw.writeTarget(EmitterTargets.TARGETS[99], player);
                BytecodeRegister id = cw.writeTarget(EmitterTargets.TARGETS[100], gamemodeHolder);
                context.store(0, id);
                return true;
            }

            if(type == InstructionTypes.SET_GAMEMODE) {
                BytecodeValue player = context.load(0);
                BytecodeValue newId = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[101], player, newId);
                return true;
            }

            // Targets 102 and 103 give the progress value used by the two advancement jumps below.
            // The advancement itself comes from the DataLocation in operand 2 via fieldStorage,
            // not from a register.
            if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
                BytecodeValue player = context.load(1);
                BytecodeRegister tracker = cw.writeTarget(EmitterTargets.TARGETS[102], player);
                context.store(0, tracker);
                return true;
            }

            if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
                BytecodeValue tracker = context.load(1);

                BytecodeRegister holder = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister progress = cw.writeTarget(EmitterTargets.TARGETS[103], tracker, holder);

                context.store(0, progress);
                return true;
            }

            // Target 104 is compared with the integer 0. NOT_DONE jumps to label operand 1 when
            // the value equals 0, and DONE jumps when it does not, so the two branches emit the
            // same call and differ only in the condition.
            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
                BytecodeValue obj = context.load(0);
                BytecodeRegister done = cw.writeTarget(EmitterTargets.TARGETS[104], obj);
                BytecodeValue.IntegerValue bool = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, done, bool, context.mapLabel(1));
                return true;
            }

            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
                BytecodeValue obj = context.load(0);
                BytecodeRegister done = cw.writeTarget(EmitterTargets.TARGETS[104], obj);
                BytecodeValue.IntegerValue bool = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.NE, done, bool, context.mapLabel(1));
                return true;
            }

            // Criterion progress is read from operand 1 with the criterion from operand 2. The two
            // criterion jumps below use target 106 in the same way the advancement jumps use
            // target 104.
            if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
                BytecodeValue x = context.load(1);
                BytecodeValue criterion = context.load(2);
                BytecodeRegister progress = cw.writeTarget(EmitterTargets.TARGETS[105], x, criterion);
                context.store(0, progress);
                return true;
            }

            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
                BytecodeValue progress = context.load(0);
                BytecodeRegister done = cw.writeTarget(EmitterTargets.TARGETS[106], progress);
                BytecodeValue.IntegerValue bool = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, done, bool, context.mapLabel(1));
                return true;
            }

            if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
                BytecodeValue progress = context.load(0);
                BytecodeRegister done = cw.writeTarget(EmitterTargets.TARGETS[106], progress);
                BytecodeValue.IntegerValue bool = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.NE, done, bool, context.mapLabel(1));
                return true;
            }

            // Award and revoke share one layout: player in operand 0, key in operand 1, and the
            // advancement from the DataLocation in operand 2. They differ only in calling target
            // 107 or 108.
            if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
                BytecodeValue player = context.load(0);
                BytecodeRegister advancementHolder = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue key = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[107], player, advancementHolder, key);
                return true;
            }

            if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
                BytecodeValue player = context.load(0);
                BytecodeRegister advancementHolder = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue key = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[108], player, advancementHolder, key);
                return true;
            }

            // The entity comes from operand 0 and the instance is stored in operand 1, the reverse
            // of the getters above that read operand 1 and store operand 0. The attribute is
            // loaded from the DataLocation in operand 2.
            if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
                BytecodeValue entity = context.load(0);
                BytecodeRegister attributeMap = cw.writeTarget(EmitterTargets.TARGETS[109], entity);
                BytecodeRegister attributeHolder = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister instance = cw.writeTarget(EmitterTargets.TARGETS[110], attributeMap, attributeHolder);

                context.store(1, instance);
                return true;
            }

            if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
                BytecodeValue instance = context.load(0);
                BytecodeValue newValue = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[111], instance, newValue);
                return true;
            }

            // Operands 0 and 1 are runtime durations, while raw operands 2 and 3 are emit-time
            // booleans that become the int constants 1 or 0. For example, true and false become 1
            // and 0. The (boolean) casts unbox, so a null in either operand throws
            // NullPointerException while emitting.
            if(type == InstructionTypes.SET_WEATHER_STATIC) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeRegister levelData = cw.writeTarget(EmitterTargets.TARGETS[112], server);
                BytecodeValue clearWeatherDuration = context.load(0);
                BytecodeValue weatherDuration = context.load(1);
                BytecodeValue rainDuration = new BytecodeValue.IntegerValue(((boolean) context.instruction().get(2)) ? 1 : 0);
                BytecodeValue throwDuration = new BytecodeValue.IntegerValue(((boolean) context.instruction().get(3)) ? 1 : 0);

                cw.writeTarget(EmitterTargets.TARGETS[113], levelData, clearWeatherDuration, weatherDuration, rainDuration, throwDuration);
                return true;
            }

            // The weather mode is picked at emit time from operand 0. Each case fetches level data
            // through target 112 twice, once as the receiver of target 113 and once to feed target
            // 115, then calls target 113 with five arguments. A constant not named in any case
            // emits nothing, and the branch still returns true.
            if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
                switch ((SetRandomizedWeatherData) context.instruction().get(0)) {
                    case CLEAR -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData = cw.writeTarget(EmitterTargets.TARGETS[112], server);
                        // Target 116 combines target 114 with target 115's result. That value
                        // fills the second argument of target 113 and is followed by three zero
                        // int constants.
                        BytecodeRegister clearWeatherDuration = cw.writeTarget(EmitterTargets.TARGETS[114]);

                        BytecodeValue server1 = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData1 = cw.writeTarget(EmitterTargets.TARGETS[112], server1);
                        BytecodeRegister maxRainCheck = cw.writeTarget(EmitterTargets.TARGETS[115], levelData1);
                        BytecodeRegister weatherDuration = cw.writeTarget(EmitterTargets.TARGETS[116], clearWeatherDuration, maxRainCheck);
                        BytecodeValue rainDuration = new BytecodeValue.IntegerValue(0);
                        BytecodeValue weatherActive = new BytecodeValue.IntegerValue(0);
                        BytecodeValue throwDuration = new BytecodeValue.IntegerValue(0);

                        cw.writeTarget(EmitterTargets.TARGETS[113], levelData, weatherDuration, rainDuration, weatherActive, throwDuration);
                    }
                    case RAIN -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData = cw.writeTarget(EmitterTargets.TARGETS[112], server);
                        // In this case the second argument is the constant 0. The third is target
                        // 116 applied to target 117 and target 115's result, followed by the
                        // constants 1 and 0.
                        BytecodeValue clearWeatherDuration = new BytecodeValue.IntegerValue(0);
                        BytecodeRegister maxRainDuration = cw.writeTarget(EmitterTargets.TARGETS[117]);

                        BytecodeValue server1 = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData1 = cw.writeTarget(EmitterTargets.TARGETS[112], server1);
                        BytecodeRegister minRainRegister = cw.writeTarget(EmitterTargets.TARGETS[115], levelData1);
                        BytecodeRegister weatherDuration = cw.writeTarget(EmitterTargets.TARGETS[116], maxRainDuration, minRainRegister);
                        BytecodeValue rainDuration = new BytecodeValue.IntegerValue(1);
                        BytecodeValue throwDuration = new BytecodeValue.IntegerValue(0);

                        cw.writeTarget(EmitterTargets.TARGETS[113], levelData, clearWeatherDuration, weatherDuration, rainDuration, throwDuration);
                    }
                    case THUNDER -> {
                        BytecodeValue server = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData = cw.writeTarget(EmitterTargets.TARGETS[112], server);
                        // Same layout as the RAIN case, but with target 118 in place of 117 and
                        // both trailing constants set to 1.
                        BytecodeValue clearWeatherDuration = new BytecodeValue.IntegerValue(0);
                        BytecodeRegister maxThunderDuration = cw.writeTarget(EmitterTargets.TARGETS[118]);

                        BytecodeValue server1 = context.getStatic("MinecraftServer");
                        BytecodeRegister levelData1 = cw.writeTarget(EmitterTargets.TARGETS[112], server1);
                        BytecodeRegister minRainDuration = cw.writeTarget(EmitterTargets.TARGETS[115], levelData1);
                        BytecodeRegister rainDuration = cw.writeTarget(EmitterTargets.TARGETS[116], maxThunderDuration, minRainDuration);
                        BytecodeValue weatherActive = new BytecodeValue.IntegerValue(1);
                        BytecodeValue throwDuration = new BytecodeValue.IntegerValue(1);

                        cw.writeTarget(EmitterTargets.TARGETS[113], levelData, clearWeatherDuration, rainDuration, weatherActive, throwDuration);
                    }
                }
                return true;
            }

            // Same emit-time mapping as MAP_GAMEMODE, using targets 119 to 122, with the same
            // exceptions for an unmatched or null operand.
            if(type == InstructionTypes.MAP_DIFFICULTY) {
                switch ((Difficulty) context.instruction().get(1)) {
                    case PEACEFUL -> {
                        BytecodeRegister difficulty = cw.writeTarget(EmitterTargets.TARGETS[119]);
                        context.store(0, difficulty);
                        return true;
                    }
                    case EASY -> {
                        BytecodeRegister difficulty = cw.writeTarget(EmitterTargets.TARGETS[120]);
                        context.store(0, difficulty);
                        return true;
                    }
                    case NORMAL -> {
                        BytecodeRegister difficulty = cw.writeTarget(EmitterTargets.TARGETS[121]);
                        context.store(0, difficulty);
                        return true;
                    }
                    case HARD -> {
                        BytecodeRegister difficulty = cw.writeTarget(EmitterTargets.TARGETS[122]);
                        context.store(0, difficulty);
                        return true;
                    }
                    default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
                }
            }

            // The new value comes from operand 0, and the third argument to target 123 is always
            // the int constant 1.
            if(type == InstructionTypes.SET_DIFFICULTY) {
                BytecodeValue server = context.getStatic("MinecraftServer");
                BytecodeValue newId = context.load(0);
                BytecodeValue forced = new BytecodeValue.IntegerValue(1);

                cw.writeTarget(EmitterTargets.TARGETS[123], server, newId, forced);
                return true;
            }

            if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
                BytecodeValue x = context.load(0);
                cw.writeTarget(EmitterTargets.TARGETS[124], x);
                return true;
            }

            // The effect to clear is fixed at emit time from the DataLocation in operand 1 rather
            // than loaded from a register.
            if(type == InstructionTypes.CLEAR_EFFECT) {
                BytecodeValue x = context.load(0);
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));

                cw.writeTarget(EmitterTargets.TARGETS[125], x, effect);
                return true;
            }

            // Builds a new object via target 126 from the effect (operand 2), the duration
            // (operand 3), the amplifier (operand 4), the constant 0, and 1 or 0 from the
            // emit-time boolean in operand 5. It then calls target 127 on the entity in operand 1
            // with that object and operand 0, so operand 0 is an input here, not a result slot.
            if(type == InstructionTypes.GIVE_EFFECT) {
                BytecodeValue x = context.load(1);
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
                BytecodeValue duration = context.load(3);
                BytecodeValue amplifier = context.load(4);
                BytecodeValue ambient = new BytecodeValue.IntegerValue(0);
                BytecodeValue showParticles = new BytecodeValue.IntegerValue(((boolean) context.instruction().get(5)) ? 1 : 0);

                BytecodeRegister effectInstance = cw.newObjectCreate(EmitterTargets.TARGETS[126], effect, duration, amplifier, ambient, showParticles);
                BytecodeValue second = context.load(0);

                cw.writeTarget(EmitterTargets.TARGETS[127], x, effectInstance, second);
                return true;
            }

            if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
                BytecodeValue x = context.load(0);
                BytecodeValue v = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[128], x, v);
                return true;
            }

            if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
                BytecodeValue x = context.load(0);
                BytecodeValue v = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[129], x, v);
                return true;
            }

            // Emits a guarded call. Target 130 is read from the player in operand 0; when the
            // requested value in operand 1 is greater than or equal to that reading, the code
            // jumps to returnLabel and skips target 131. For example, a request of 5 against a
            // reading of 10 falls through and calls target 131, while a request of 12 against 10
            // jumps past it.
            if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
                BytecodeLabel returnLabel = cw.createLabel();
                BytecodeValue v = context.load(1);
                BytecodeValue x = context.load(0);
                BytecodeRegister v1 = cw.writeTarget(EmitterTargets.TARGETS[130], x);
                cw.conditionalJump(JumpCondition.GE, v, v1, returnLabel);
                // Operands 0 and 1 are loaded again after the jump rather than reused from before
                // it.
                BytecodeValue x1 = context.load(0);
                BytecodeValue v2 = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[131], x1, v2);
                // returnLabel sits directly after the call, so the skip path and the call path
                // continue from the same point.
                cw.label(returnLabel);
                return true;
            }

            if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
                BytecodeValue x = context.load(0);
                BytecodeValue v = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[132], x, v);
                return true;
            }

            if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
                BytecodeValue player = context.load(1);
                BytecodeRegister level = cw.writeTarget(EmitterTargets.TARGETS[133], player);
                context.store(0, level);
                return true;
            }

            // Each TRY_AS_ branch emits an instanceCheckJump against a fixed type with label
            // operand 2 as its target, and only after that the cast of operand 1 and the store to
            // operand 0. TRY_AS_NBT_COMPOUND and TRY_AS_NBT_LIST follow the same shape. Moving the
            // cast ahead of the check would emit the cast before the type test.
            if(type == InstructionTypes.TRY_AS_ENTITY) {
                BytecodeValue x = context.load(1);
                cw.instanceCheckJump(false, x, Type.getType(class_1297.class), context.mapLabel(2));
                BytecodeValue x1 = context.load(1);
                BytecodeRegister castedX = cw.castType(x1, Type.getType(class_1297.class));
                context.store(0, castedX);
                return true;
            }

            if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
                BytecodeValue x = context.load(1);
                cw.instanceCheckJump(false, x, Type.getType(class_1309.class), context.mapLabel(2));
                BytecodeValue x1 = context.load(1);
                BytecodeRegister castedX = cw.castType(x1, Type.getType(class_1309.class));
                context.store(0, castedX);
                return true;
            }

            if(type == InstructionTypes.TRY_AS_PLAYER) {
                BytecodeValue x = context.load(1);
                cw.instanceCheckJump(false, x, Type.getType(class_3222.class), context.mapLabel(2));
                BytecodeValue x1 = context.load(1);
                BytecodeRegister castedX = cw.castType(x1, Type.getType(class_3222.class));
                context.store(0, castedX);
                return true;
            }

            if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
                BytecodeValue x = context.load(1);
                cw.instanceCheckJump(false, x, Type.getType(class_8046.class), context.mapLabel(2));
                BytecodeValue x1 = context.load(1);
                BytecodeRegister castedX = cw.castType(x1, Type.getType(class_8046.class));
                context.store(0, castedX);
                return true;
            }

            if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
                BytecodeValue x = context.load(1);
                cw.instanceCheckJump(false, x, Type.getType(class_8152.class), context.mapLabel(2));
                BytecodeValue x1 = context.load(1);
                BytecodeRegister castedX = cw.castType(x1, Type.getType(class_8152.class));
                context.store(0, castedX);
                return true;
            }

            // Target 134 produces the name value and target 135 is applied to it, so two calls are
            // made before a result is stored.
            if(type == InstructionTypes.GET_ENTITY_NAME) {
                BytecodeValue x = context.load(1);

                BytecodeRegister nameValue = cw.writeTarget(EmitterTargets.TARGETS[134], x);
                BytecodeRegister textLiteral = cw.writeTarget(EmitterTargets.TARGETS[135], nameValue);
                context.store(0, textLiteral);
                return true;
            }

            // Targets 136, 137 and 138 are the three component reads. GET_DISTANCE_SQUARED,
            // APPLY_LOCAL_POSITION_WORLD, APPLY_POSITION_WORLD, ALIGN_POSITION and MERGE_POSITIONS
            // reuse them.
            if(type == InstructionTypes.GET_VEC3_X) {
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister x = cw.writeTarget(EmitterTargets.TARGETS[136], vec3);
                context.store(0, x);
                return true;
            }

            if(type == InstructionTypes.GET_VEC3_Y) {
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister y = cw.writeTarget(EmitterTargets.TARGETS[137], vec3);
                context.store(0, y);
                return true;
            }

            if(type == InstructionTypes.GET_VEC3_Z) {
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister z = cw.writeTarget(EmitterTargets.TARGETS[138], vec3);
                context.store(0, z);
                return true;
            }

            // For each of targets 136, 137 and 138, reads the component from operands 1 and 2,
            // subtracts, squares and sums; no square root is taken. For example, if the reads give
            // (1, 2, 3) and (4, 6, 3), the differences are -3, -4 and 0, the squares are 9, 16 and
            // 0, and 25 is stored in operand 0.
            if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
                BytecodeValue vec3a = context.load(1);
                BytecodeRegister a_x = cw.writeTarget(EmitterTargets.TARGETS[136], vec3a);
                BytecodeValue vec3b = context.load(2);
                BytecodeRegister b_x = cw.writeTarget(EmitterTargets.TARGETS[136], vec3b);
                BytecodeRegister rawDeltaX = cw.sub(a_x, b_x);
                // Each difference is moved into its own register because it is read twice when
                // squared. The squaring below multiplies two cloneValue copies rather than reading
                // one register twice.
                BytecodeRegister deltaX = cw.createRegister();
                cw.setValue(deltaX, rawDeltaX);

                BytecodeValue vec3a1 = context.load(1);
                BytecodeRegister a_y = cw.writeTarget(EmitterTargets.TARGETS[137], vec3a1);
                BytecodeValue vec3b1 = context.load(2);
                BytecodeRegister b_y = cw.writeTarget(EmitterTargets.TARGETS[137], vec3b1);
                BytecodeRegister rawDeltaY = cw.sub(a_y, b_y);
                BytecodeRegister deltaY = cw.createRegister();
                cw.setValue(deltaY, rawDeltaY);

                BytecodeValue vec3a2 = context.load(1);
                BytecodeRegister a_z = cw.writeTarget(EmitterTargets.TARGETS[138], vec3a2);
                BytecodeValue vec3b2 = context.load(2);
                BytecodeRegister b_z = cw.writeTarget(EmitterTargets.TARGETS[138], vec3b2);
                BytecodeRegister rawDeltaZ = cw.sub(a_z, b_z);
                BytecodeRegister deltaZ = cw.createRegister();
                cw.setValue(deltaZ, rawDeltaZ);

                BytecodeRegister deltaX1 = cw.cloneValue(deltaX);
                BytecodeRegister deltaX2 = cw.cloneValue(deltaX);
                BytecodeRegister xSquared = cw.mul(deltaX1, deltaX2);
                BytecodeRegister deltaY1 = cw.cloneValue(deltaY);
                BytecodeRegister deltaY2 = cw.cloneValue(deltaY);
                BytecodeRegister ySquared = cw.mul(deltaY1, deltaY2);
                // The sum of the first two squares is formed before the third square is computed
                // and added.
                BytecodeRegister xySquared = cw.add(xSquared, ySquared);
                BytecodeRegister deltaZ1 = cw.cloneValue(deltaZ);
                BytecodeRegister deltaZ2 = cw.cloneValue(deltaZ);
                BytecodeRegister zSquared = cw.mul(deltaZ1, deltaZ2);
                BytecodeRegister xyzSquared = cw.add(xySquared, zSquared);

                context.store(0, xyzSquared);
                return true;
            }

            // Passes eight arguments to target 139: targets 85 and 86 read from the rotation in
            // operand 2, then the 136, 137 and 138 reads of the position in operand 1, then the
            // three components of the WorldCoordinates in operand 4. Only the 137 read is offset,
            // by operand 3; the other two reads pass through unchanged.
            if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
                BytecodeValue selfRotation = context.load(2);
                BytecodeRegister yaw = cw.writeTarget(EmitterTargets.TARGETS[85], selfRotation);
                BytecodeValue selfRotation1 = context.load(2);
                BytecodeRegister pitch = cw.writeTarget(EmitterTargets.TARGETS[86], selfRotation1);
                BytecodeValue sourcePos = context.load(1);
                BytecodeRegister sourceX = cw.writeTarget(EmitterTargets.TARGETS[136], sourcePos);
                BytecodeValue sourcePos1 = context.load(1);
                BytecodeRegister sourceY = cw.writeTarget(EmitterTargets.TARGETS[137], sourcePos1);

                BytecodeValue ud4 = context.load(3);
                BytecodeRegister absoluteY = cw.add(sourceY, ud4);

                BytecodeValue sourcePos2 = context.load(1);
                BytecodeRegister sourceZ = cw.writeTarget(EmitterTargets.TARGETS[138], sourcePos2);

                // These three values are emit-time double constants taken from operand 4, not
                // loaded at run time; operand 4 is cast to WorldCoordinates separately for each
                // one.
                BytecodeValue dx = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).x());
                BytecodeValue dy = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).y());
                BytecodeValue dz = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).z());

                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[139], yaw, pitch, sourceX, absoluteY, sourceZ, dx, dy, dz);
                context.store(0, result);
                return true;
            }

            // For each axis, the relative flag in operand 2 is tested at emit time. A relative
            // axis adds the literal to the matching component read from operand 1, and an absolute
            // axis uses the literal alone. For example, a relative x of 2.5 with a read of 10.0
            // emits 10.0 + 2.5 = 12.5, while an absolute y of 64 emits the constant 64.0 and reads
            // nothing for y.
            if(type == InstructionTypes.APPLY_POSITION_WORLD) {
                BytecodeValue ud0;
                if (((WorldCoordinates) context.instruction().get(2)).isXRelative()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceX = cw.writeTarget(EmitterTargets.TARGETS[136], sourcePos);
                    BytecodeValue ud4 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
                    BytecodeRegister absoluteX = cw.add(sourceX, ud4);

                    ud0 = absoluteX;
                } else {
                    BytecodeValue absoluteX = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
                    ud0 = absoluteX;
                }

                BytecodeValue ud1;
                if (((WorldCoordinates) context.instruction().get(2)).isYRelative()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceY = cw.writeTarget(EmitterTargets.TARGETS[137], sourcePos);
                    BytecodeValue ud4 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
                    BytecodeRegister absoluteY = cw.add(sourceY, ud4);

                    ud1 = absoluteY;
                } else {
                    BytecodeValue absoluteY = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
                    ud1 = absoluteY;
                }

                BytecodeValue ud2;
                if (((WorldCoordinates) context.instruction().get(2)).isZRelative()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceZ = cw.writeTarget(EmitterTargets.TARGETS[138], sourcePos);
                    BytecodeValue ud4 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
                    BytecodeRegister absoluteZ = cw.add(sourceZ, ud4);

                    ud2 = absoluteZ;
                } else {
                    BytecodeValue absoluteZ = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
                    ud2 = absoluteZ;
                }

                // The three values, registers or constants, become a new object from target 140.
                // ALIGN_POSITION, MERGE_POSITIONS and CREATE_POSITION build their results with the
                // same constructor.
                BytecodeRegister result = cw.newObjectCreate(EmitterTargets.TARGETS[140], ud0, ud1, ud2);
                context.store(0, result);
                return true;
            }

            // Same scheme as APPLY_POSITION_WORLD, but for two values: the reads use targets 85
            // and 86 and the added constants are floats made with a (float) cast. For example, a
            // relative 90 added to a read of 45 gives 135.0f.
            if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
                BytecodeValue ud0;
                if (((RotationCoordinates) context.instruction().get(2)).isYawRelative()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceYaw = cw.writeTarget(EmitterTargets.TARGETS[85], sourcePos);
                    BytecodeValue ud4 = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
                    BytecodeRegister absoluteYaw = cw.add(sourceYaw, ud4);

                    ud0 = absoluteYaw;
                } else {
                    BytecodeValue absoluteYaw = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
                    ud0 = absoluteYaw;
                }

                BytecodeValue ud1;
                if (((RotationCoordinates) context.instruction().get(2)).isPitchRelative()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourcePitch = cw.writeTarget(EmitterTargets.TARGETS[86], sourcePos);
                    BytecodeValue ud4 = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
                    BytecodeRegister absolutePitch = cw.add(sourcePitch, ud4);

                    ud1 = absolutePitch;
                } else {
                    BytecodeValue absolutePitch = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
                    ud1 = absolutePitch;
                }

                BytecodeRegister result = cw.newObjectCreate(EmitterTargets.TARGETS[141], ud0, ud1);
                context.store(0, result);
                return true;
            }

            // Each axis flagged true in the SwizzleArgument of operand 2 passes its component read
            // through target 142, and unflagged axes keep the raw read. With only x flagged, the
            // emitted code calls 136 and then 142 for the first component, and only 137 and 138
            // for the other two.
            if(type == InstructionTypes.ALIGN_POSITION) {
                BytecodeValue ud0;
                if (((SwizzleArgument) context.instruction().get(2)).x()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceX = cw.writeTarget(EmitterTargets.TARGETS[136], sourcePos);
                    BytecodeRegister floorX = cw.writeTarget(EmitterTargets.TARGETS[142], sourceX);

                    ud0 = floorX;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceX = cw.writeTarget(EmitterTargets.TARGETS[136], sourcePos);

                    ud0 = sourceX;
                }

                BytecodeValue ud1;
                if (((SwizzleArgument) context.instruction().get(2)).y()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceY = cw.writeTarget(EmitterTargets.TARGETS[137], sourcePos);
                    BytecodeRegister floorY = cw.writeTarget(EmitterTargets.TARGETS[142], sourceY);

                    ud1 = floorY;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceY = cw.writeTarget(EmitterTargets.TARGETS[137], sourcePos);

                    ud1 = sourceY;
                }

                BytecodeValue ud2;
                if (((SwizzleArgument) context.instruction().get(2)).z()) {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceZ = cw.writeTarget(EmitterTargets.TARGETS[138], sourcePos);
                    BytecodeRegister floorZ = cw.writeTarget(EmitterTargets.TARGETS[142], sourceZ);

                    ud2 = floorZ;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceZ = cw.writeTarget(EmitterTargets.TARGETS[138], sourcePos);

                    ud2 = sourceZ;
                }

                BytecodeRegister resultPos = cw.newObjectCreate(EmitterTargets.TARGETS[140], ud0, ud1, ud2);
                context.store(0, resultPos);
                return true;
            }

            // Each of operands 2, 3 and 4 replaces one component when its raw operand is non-null;
            // otherwise that component is read from the position in operand 1. The choice is made
            // at emit time, so with only operand 3 supplied the new object is built from the 136
            // read, operand 3 and the 138 read.
            if(type == InstructionTypes.MERGE_POSITIONS) {
                BytecodeValue ud0;
                if (context.instruction().get(2) != null) {
                    BytecodeValue suppliedValue = context.load(2);
                    ud0 = suppliedValue;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceX = cw.writeTarget(EmitterTargets.TARGETS[136], sourcePos);

                    ud0 = sourceX;
                }

                BytecodeValue ud1;
                if (context.instruction().get(3) != null) {
                    BytecodeValue suppliedValue = context.load(3);
                    ud1 = suppliedValue;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceY = cw.writeTarget(EmitterTargets.TARGETS[137], sourcePos);

                    ud1 = sourceY;
                }

                BytecodeValue ud2;
                if (context.instruction().get(4) != null) {
                    BytecodeValue suppliedValue = context.load(4);
                    ud2 = suppliedValue;
                } else {
                    BytecodeValue sourcePos = context.load(1);
                    BytecodeRegister sourceZ = cw.writeTarget(EmitterTargets.TARGETS[138], sourcePos);

                    ud2 = sourceZ;
                }

                BytecodeRegister resultPos = cw.newObjectCreate(EmitterTargets.TARGETS[140], ud0, ud1, ud2);
                context.store(0, resultPos);
                return true;
            }

            // Unlike the branches above, every component comes straight from operands 1 to 3 with
            // no read from an existing position.
            if(type == InstructionTypes.CREATE_POSITION) {
                BytecodeValue ud0 = context.load(1);
                BytecodeValue ud1 = context.load(2);
                BytecodeValue ud2 = context.load(3);

                BytecodeRegister newPosition = cw.newObjectCreate(EmitterTargets.TARGETS[140], ud0, ud1, ud2);
                context.store(0, newPosition);
                return true;
            }

            // The storage location is fixed at emit time from the DataLocation in operand 1, and
            // the value is fetched from the "CommandStorage" static through target 143.
            if(type == InstructionTypes.GET_NBT_STORAGE) {
                BytecodeValue sourceObj = context.getStatic("CommandStorage");

                DataLocation targetStorage = (DataLocation) context.instruction().get(1);
                BytecodeRegister targetLocation = context.fieldStorage().loadResourceLocation(cw, targetStorage);

                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[143], sourceObj, targetLocation);
                context.store(0, result);
                return true;
            }

            if(type == InstructionTypes.SET_NBT_STORAGE) {
                BytecodeValue sourceObj = context.getStatic("CommandStorage");

                // Here the storage location is raw operand 0 and the content is operand 1, so this
                // instruction has no result slot.
                DataLocation targetStorage = (DataLocation) context.instruction().get(0);
                BytecodeRegister targetLocation = context.fieldStorage().loadResourceLocation(cw, targetStorage);

                BytecodeValue targetContent = context.load(1);

                cw.writeTarget(EmitterTargets.TARGETS[144], sourceObj, targetLocation, targetContent);
                return true;
            }

            // The NBT value is built by fieldStorage from the emit-time NbtValue in operand 1,
            // whereas CLONE_NBT_VALUE below copies a runtime tag through target 145.
            if(type == InstructionTypes.LOAD_NBT_VALUE) {
                BytecodeRegister nbtValue = context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1));
                context.store(0, nbtValue);
                return true;
            }

            if(type == InstructionTypes.CLONE_NBT_VALUE) {
                BytecodeValue tag = context.load(1);
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[145], tag);
                context.store(0, result);
                return true;
            }

            // Same check-then-cast shape as the TRY_AS_ entity branches, against class_2487 here
            // and class_2499 below.
            if(type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
                BytecodeValue tag = context.load(1);
                cw.instanceCheckJump(false, tag, Type.getType(class_2487.class), context.mapLabel(2));
                BytecodeValue tag1 = context.load(1);
                BytecodeRegister castedTag = cw.castType(tag1, Type.getType(class_2487.class));
                context.store(0, castedTag);
                return true;
            }

            if(type == InstructionTypes.TRY_AS_NBT_LIST) {
                BytecodeValue tag = context.load(1);
                cw.instanceCheckJump(false, tag, Type.getType(class_2499.class), context.mapLabel(2));
                BytecodeValue tag1 = context.load(1);
                BytecodeRegister castedTag = cw.castType(tag1, Type.getType(class_2499.class));
                context.store(0, castedTag);
                return true;
            }

            // Target 3 receives compound operand 0, key operand 1 and tag operand 2.
            // GET_NBT_FROM_COMPOUND_OR_CREATE uses the same target to store a newly created
            // object.
            if(type == InstructionTypes.SET_NBT_IN_COMPOUND) {
                BytecodeValue obj = context.load(0);
                BytecodeValue key = context.load(1);
                BytecodeValue tag = context.load(2);

                cw.writeTarget(EmitterTargets.TARGETS[3], obj, key, tag);
                return true;
            }

            // Target 10 is the same lookup that GET_NBT_FROM_COMPOUND uses. Here its result is
            // copied into a register that both paths below can overwrite and read back.
            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
                BytecodeValue obj = context.load(1);
                BytecodeValue key = context.load(2);
                BytecodeRegister rawResult = cw.writeTarget(EmitterTargets.TARGETS[10], obj, key);

                BytecodeRegister result = cw.createRegister();
                cw.setValue(result, rawResult);

                // When the key is missing, a new compound is created and stored under it
                BytecodeLabel returnLabel = cw.createLabel();
                // Only a null result falls through to the creation step; any non-null result jumps
                // straight to returnLabel and is returned unchanged.
                BytecodeRegister check1 = cw.cloneValue(result);
                cw.conditionalJump(JumpCondition.NE, check1, new BytecodeValue.NullValue(), returnLabel);

                // result is overwritten with a new object from target 78 before target 3 stores it
                // under key operand 2, so the value stored in operand 0 at the end comes from the
                // same register that is written into the parent.
                BytecodeRegister newValue = cw.newObjectCreate(EmitterTargets.TARGETS[78]);
                cw.setValue(result, newValue);

                BytecodeValue obj1 = context.load(1);
                BytecodeValue key1 = context.load(2);
                BytecodeRegister value = cw.cloneValue(result);
                cw.writeTarget(EmitterTargets.TARGETS[3], obj1, key1, value);
                cw.label(returnLabel);

                // Both paths reach this point with result set, so operand 0 always receives either
                // the existing tag or the newly created one.
                BytecodeRegister finalResult = cw.cloneValue(result);
                context.store(0, finalResult);
                return true;
            }

            if(type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
                BytecodeValue obj = context.load(1);
                BytecodeValue key = context.load(2);
                BytecodeRegister tag = cw.writeTarget(EmitterTargets.TARGETS[10], obj, key);
                context.store(0, tag);
                return true;
            }

            if(type == InstructionTypes.GET_NBT_FROM_LIST) {
                BytecodeValue obj = context.load(1);
                BytecodeValue key = context.load(2);
                BytecodeRegister tag = cw.writeTarget(EmitterTargets.TARGETS[146], obj, key);
                context.store(0, tag);
                return true;
            }

            // Target 147 is called with list operand 0, index operand 1 and value operand 2. A
            // returned 0 (false for a boolean) jumps to label operand 3, and any other result
            // falls through.
            if(type == InstructionTypes.SET_NBT_IN_LIST) {
                BytecodeValue obj = context.load(0);
                BytecodeValue key = context.load(1);
                BytecodeValue value = context.load(2);
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[147], obj, key, value);

                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, result, goodResult, context.mapLabel(3));
                return true;
            }

            // The three CREATE_ branches each make one call, targets 4, 5 and 6, on operand 1 and
            // store the result.
            if(type == InstructionTypes.CREATE_DOUBLE_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(EmitterTargets.TARGETS[4], value);
                context.store(0, tag);
                return true;
            }

            if(type == InstructionTypes.CREATE_FLOAT_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(EmitterTargets.TARGETS[5], value);
                context.store(0, tag);
                return true;
            }

            if(type == InstructionTypes.CREATE_INT_TAG) {
                BytecodeValue value = context.load(1);
                BytecodeRegister tag = cw.writeTarget(EmitterTargets.TARGETS[6], value);
                context.store(0, tag);
                return true;
            }

            // No result is stored: the list in operand 0 and the position in operand 1 go to
            // target 148 here, or to target 149 for the furthest-first order below.
            if(type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
                BytecodeValue list = context.load(0);
                BytecodeValue pos = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[148], list, pos);
                return true;
            }

            if(type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
                BytecodeValue list = context.load(0);
                BytecodeValue pos = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[149], list, pos);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_VEHICLE) {
                BytecodeValue x = context.load(1);
                BytecodeRegister e = cw.writeTarget(EmitterTargets.TARGETS[150], x);
                context.store(0, e);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_TARGET) {
                BytecodeValue x = context.load(1);
                BytecodeRegister e = cw.writeTarget(EmitterTargets.TARGETS[151], x);
                context.store(0, e);
                return true;
            }

            if(type == InstructionTypes.GET_ENTITY_ORIGIN) {
                BytecodeValue x = context.load(1);
                BytecodeRegister v3d = cw.writeTarget(EmitterTargets.TARGETS[152], x);
                context.store(0, v3d);
                return true;
            }

            // Unlike MAKE_COMMAND_SOURCE_STACK, this branch tests the anchor at run time: target
            // 153 on operand 1 is compared with target 50, the value MAKE_COMMAND_SOURCE_STACK
            // uses for LocationAnchor.EYES. On a match, the eye height from target 154 on operand
            // 2, cast to double, is stored. Otherwise the code jumps to otherLabel and stores the
            // integer 0 cast to 0.0.
            if(type == InstructionTypes.GET_ANCHOR_OFFSET) {
                BytecodeLabel otherLabel = cw.createLabel();
                BytecodeValue anchor = context.load(1);

                BytecodeRegister anchorRaw = cw.writeTarget(EmitterTargets.TARGETS[153], anchor);
                BytecodeRegister anchorEyes = cw.writeTarget(EmitterTargets.TARGETS[50]);
                cw.conditionalJump(JumpCondition.NE, anchorRaw, anchorEyes, otherLabel);

                BytecodeValue entity = context.load(2);
                BytecodeRegister eyeHeight = cw.writeTarget(EmitterTargets.TARGETS[154], entity);
                BytecodeRegister castedEyeHeight = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, castedEyeHeight);

                // The jump to gotoLabel stops the match path from falling into the 0.0 store;
                // without it, operand 0 would be overwritten with 0.0 on every run.
                BytecodeLabel gotoLabel = cw.createLabel();
                cw.jump(gotoLabel);
                cw.label(otherLabel);

                BytecodeValue.IntegerValue zero = new BytecodeValue.IntegerValue(0);
                BytecodeRegister casted = cw.castType(zero, Type.DOUBLE_TYPE);
                context.store(0, casted);
                cw.label(gotoLabel);
                return true;
            }

            // Same call and cast as the match path of GET_ANCHOR_OFFSET, without the anchor test.
            if(type == InstructionTypes.GET_EYE_HEIGHT) {
                BytecodeValue entity = context.load(1);
                BytecodeRegister eyeHeight = cw.writeTarget(EmitterTargets.TARGETS[154], entity);
                BytecodeRegister castedEyeHeight = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, castedEyeHeight);
                return true;
            }

            // The criterion is read at run time from the objective in operand 1, whereas
            // MAP_OBJECTIVE_CRITERION below fixes it at emit time.
            if(type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
                BytecodeValue objective = context.load(1);
                BytecodeRegister rawCriterion = cw.writeTarget(EmitterTargets.TARGETS[155], objective);
                context.store(0, rawCriterion);
                return true;
            }

            // Only the name of the ScoreboardCriterionData in operand 1 is used; fieldStorage
            // emits the criterion lookup for that name.
            if(type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
                ScoreboardCriterionData data = (ScoreboardCriterionData) context.instruction().get(1);
                BytecodeRegister criterion = context.fieldStorage().loadScoreboardCriterion(cw, data.name());

                context.store(0, criterion);
                return true;
            }

            if(type == InstructionTypes.SCORE_UNLOCK) {
                BytecodeValue player = context.load(0);
                cw.writeTarget(EmitterTargets.TARGETS[156], player);
                return true;
            }

            // The Text from operand 1 is loaded by fieldStorage and then passed through target 157
            // before it is stored.
            if(type == InstructionTypes.LOAD_TEXT) {
                BytecodeRegister diskContent = context.fieldStorage().loadText(cw, (Text) context.instruction().get(1));
                BytecodeRegister text = cw.writeTarget(EmitterTargets.TARGETS[157], diskContent);

                context.store(0, text);
                return true;
            }

            if(type == InstructionTypes.LOAD_TEXT_STYLE) {
                BytecodeRegister style = context.fieldStorage().loadTextStyle(cw, (TextStyle) context.instruction().get(1));
                context.store(0, style);
                return true;
            }

            // The style and append branches change the text in operand 0 through targets 19 and 20
            // and store nothing.
            if(type == InstructionTypes.SET_TEXT_STYLE) {
                BytecodeValue text = context.load(0);
                BytecodeValue style = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[19], text, style);
                return true;
            }

            if(type == InstructionTypes.APPEND_TEXT) {
                BytecodeValue text = context.load(0);
                BytecodeValue otherText = context.load(1);
                cw.writeTarget(EmitterTargets.TARGETS[20], text, otherText);
                return true;
            }

            if(type == InstructionTypes.FORMAT_ENTITY_TEXT_LIST) {
                BytecodeValue source = context.load(1);
                BytecodeValue text = context.load(2);
                BytecodeRegister formattedText = cw.writeTarget(EmitterTargets.TARGETS[158], source, text);
                context.store(0, formattedText);
                return true;
            }

            // The third argument to target 159 is always the int constant 0.
            if(type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
                BytecodeValue source = context.load(0);
                BytecodeValue text = context.load(1);
                BytecodeValue value = new BytecodeValue.IntegerValue(0);
                cw.writeTarget(EmitterTargets.TARGETS[159], source, text, value);
                return true;
            }

            // Each SEND_ branch for titles and the action bar gets a receiver from target 160 on
            // the source in operand 0, builds a packet object with newObjectCreate, and passes
            // both to target 162. The branches differ only in which constructor builds the packet
            // and with which arguments.
            if(type == InstructionTypes.SEND_ACTIONBAR) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[161], text);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            if(type == InstructionTypes.SEND_TITLE) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[163], text);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            if(type == InstructionTypes.SEND_SUBTITLE) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[164], text);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            // Clear and reset build the same object from target 165 and differ only in its
            // argument: 0 for clear and 1 for reset.
            if(type == InstructionTypes.SEND_TITLES_CLEAR) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue clearArg = new BytecodeValue.IntegerValue(0);
                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[165], clearArg);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            if(type == InstructionTypes.SEND_TITLES_RESET) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue clearArg = new BytecodeValue.IntegerValue(1);
                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[165], clearArg);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            // The fade-in, stay and fade-out values come from operands 1, 2 and 3, in that order.
            if(type == InstructionTypes.SEND_TITLES_TIMES) {
                BytecodeValue source = context.load(0);

                BytecodeRegister packetReceiver = cw.writeTarget(EmitterTargets.TARGETS[160], source);

                BytecodeValue fadeInArg = context.load(1);
                BytecodeValue stayArg = context.load(2);
                BytecodeValue fadeOutArg = context.load(3);

                BytecodeRegister packet = cw.newObjectCreate(EmitterTargets.TARGETS[166], fadeInArg, stayArg, fadeOutArg);

                cw.writeTarget(EmitterTargets.TARGETS[162], packetReceiver, packet);
                return true;
            }

            // The world comes from target 167 on the entity in operand 0, and operands 1 to 6 go
            // to target 168 in order. A result of 0 jumps to label operand 7; any other value
            // falls through.
            if(type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
                BytecodeValue entity = context.load(0);
                BytecodeRegister world = cw.writeTarget(EmitterTargets.TARGETS[167], entity);
                BytecodeValue p0 = context.load(1);
                BytecodeValue p1 = context.load(2);
                BytecodeValue p2 = context.load(3);
                BytecodeValue p3 = context.load(4);
                BytecodeValue p4 = context.load(5);
                BytecodeValue p5 = context.load(6);

                BytecodeRegister value = cw.writeTarget(EmitterTargets.TARGETS[168], world, p0, p1, p2, p3, p4, p5);
                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);

                cw.conditionalJump(JumpCondition.EQ, value, goodResult, context.mapLabel(7));
                return true;
            }

            // Builds a context object in stages, each passing the previous result on: a new object
            // from target 169 on the stack in operand 0; target 171 with target 170 and operand 1;
            // target 171 with target 172 and the target 75 read of operand 1; target 174 with
            // target 173. A new object from target 175 then takes a copy, target 177 adds target
            // 176, and the predicate goes through targets 178 and 179 before target 180 produces
            // the tested value.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
                BytecodeValue commandSourceStack = context.load(0);

                BytecodeRegister contextObj = cw.newObjectCreate(EmitterTargets.TARGETS[169], commandSourceStack);

                BytecodeRegister self = cw.writeTarget(EmitterTargets.TARGETS[170]);
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister contextObjWithVec3 = cw.writeTarget(EmitterTargets.TARGETS[171], contextObj, self, vec3);

                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[172]);
                BytecodeValue vec31 = context.load(1);
                BytecodeRegister position = cw.writeTarget(EmitterTargets.TARGETS[75], vec31);
                BytecodeRegister contextObjWithRotation = cw.writeTarget(EmitterTargets.TARGETS[171], contextObjWithVec3, rotation, position);

                BytecodeRegister sourceName = cw.writeTarget(EmitterTargets.TARGETS[173]);
                BytecodeRegister contextObjWithName = cw.writeTarget(EmitterTargets.TARGETS[174], contextObjWithRotation, sourceName);

                BytecodeRegister definitelyContextObjWithName = cw.createRegister();
                cw.setValue(definitelyContextObjWithName, contextObjWithName);

                BytecodeRegister definitelyContextObjWithName1 = cw.cloneValue(definitelyContextObjWithName);
                BytecodeRegister contextObjAgainWithName = cw.newObjectCreate(EmitterTargets.TARGETS[175], definitelyContextObjWithName1);

                BytecodeRegister emptyName = cw.writeTarget(EmitterTargets.TARGETS[176]);
                BytecodeRegister finalContextObj = cw.writeTarget(EmitterTargets.TARGETS[177], contextObjAgainWithName, emptyName);

                // The final context object is read twice, by target 179 and by target 180, so it
                // is held in its own register and each read takes a cloneValue copy.
                BytecodeRegister finalContextObjDefinitely = cw.createRegister();
                cw.setValue(finalContextObjDefinitely, finalContextObj);

                BytecodeRegister definitelyFinalContextObj = cw.cloneValue(finalContextObjDefinitely);

                // The predicate is loaded twice from the DataLocation in operand 3 through
                // fieldStorage, once for target 178 and once as the first argument of target 180.
                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateResolveObj = cw.writeTarget(EmitterTargets.TARGETS[178], predicate);

                cw.writeTarget(EmitterTargets.TARGETS[179], definitelyFinalContextObj, predicateResolveObj);

                BytecodeRegister predicate1 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister definitelyFinalContextObj1 = cw.cloneValue(finalContextObjDefinitely);
                BytecodeRegister contextObjArg = predicate1;
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[180], contextObjArg, definitelyFinalContextObj1);

                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);
                // A nonzero result jumps to label operand 2. The FAILS branch below uses EQ, so
                // for a given result exactly one of the pair jumps.
                cw.conditionalJump(JumpCondition.NE, result, goodResult, context.mapLabel(2));

                return true;
            }

            // Identical to the SUCCEEDS branch above except for the jump condition: a result of 0
            // jumps to label operand 2.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
                BytecodeValue commandSourceStack = context.load(0);

                BytecodeRegister contextObj = cw.newObjectCreate(EmitterTargets.TARGETS[169], commandSourceStack);

                BytecodeRegister self = cw.writeTarget(EmitterTargets.TARGETS[170]);
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister contextObjWithVec3 = cw.writeTarget(EmitterTargets.TARGETS[171], contextObj, self, vec3);

                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[172]);
                BytecodeValue vec31 = context.load(1);
                BytecodeRegister position = cw.writeTarget(EmitterTargets.TARGETS[75], vec31);
                BytecodeRegister contextObjWithRotation = cw.writeTarget(EmitterTargets.TARGETS[171], contextObjWithVec3, rotation, position);

                BytecodeRegister sourceName = cw.writeTarget(EmitterTargets.TARGETS[173]);
                BytecodeRegister contextObjWithName = cw.writeTarget(EmitterTargets.TARGETS[174], contextObjWithRotation, sourceName);

                BytecodeRegister definitelyContextObjWithName = cw.createRegister();
                cw.setValue(definitelyContextObjWithName, contextObjWithName);

                BytecodeRegister definitelyContextObjWithName1 = cw.cloneValue(definitelyContextObjWithName);
                BytecodeRegister contextObjAgainWithName = cw.newObjectCreate(EmitterTargets.TARGETS[175], definitelyContextObjWithName1);

                BytecodeRegister emptyName = cw.writeTarget(EmitterTargets.TARGETS[176]);
                BytecodeRegister finalContextObj = cw.writeTarget(EmitterTargets.TARGETS[177], contextObjAgainWithName, emptyName);

                BytecodeRegister finalContextObjDefinitely = cw.createRegister();
                cw.setValue(finalContextObjDefinitely, finalContextObj);

                BytecodeRegister definitelyFinalContextObj = cw.cloneValue(finalContextObjDefinitely);

                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateResolveObj = cw.writeTarget(EmitterTargets.TARGETS[178], predicate);

                cw.writeTarget(EmitterTargets.TARGETS[179], definitelyFinalContextObj, predicateResolveObj);

                BytecodeRegister predicate1 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister definitelyFinalContextObj1 = cw.cloneValue(finalContextObjDefinitely);
                BytecodeRegister contextObjArg = predicate1;
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[180], contextObjArg, definitelyFinalContextObj1);

                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, result, goodResult, context.mapLabel(2));

                return true;
            }

            // Differs from the selector form in three places: the second target 171 call takes
            // operand 2 directly instead of a target 75 read, the name comes from target 181
            // rather than target 173, and the predicate and the label move to operands 4 and 3.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
                BytecodeValue commandSourceStack = context.load(0);

                BytecodeRegister contextObj = cw.newObjectCreate(EmitterTargets.TARGETS[169], commandSourceStack);

                BytecodeRegister self = cw.writeTarget(EmitterTargets.TARGETS[170]);
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister contextObjWithVec3 = cw.writeTarget(EmitterTargets.TARGETS[171], contextObj, self, vec3);

                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[172]);
                BytecodeValue vec31 = context.load(2);
                BytecodeRegister contextObjWithRotation = cw.writeTarget(EmitterTargets.TARGETS[171], contextObjWithVec3, rotation, vec31);

                BytecodeRegister emptyName = cw.writeTarget(EmitterTargets.TARGETS[181]);
                BytecodeRegister contextObjWithName = cw.writeTarget(EmitterTargets.TARGETS[174], contextObjWithRotation, emptyName);

                BytecodeRegister definitelyContextObjWithName = cw.createRegister();
                cw.setValue(definitelyContextObjWithName, contextObjWithName);

                BytecodeRegister definitelyContextObjWithName1 = cw.cloneValue(definitelyContextObjWithName);
                BytecodeRegister contextObjAgainWithName = cw.newObjectCreate(EmitterTargets.TARGETS[175], definitelyContextObjWithName1);

                BytecodeRegister emptyName1 = cw.writeTarget(EmitterTargets.TARGETS[176]);
                BytecodeRegister finalContextObj = cw.writeTarget(EmitterTargets.TARGETS[177], contextObjAgainWithName, emptyName1);

                BytecodeRegister finalContextObjDefinitely = cw.createRegister();
                cw.setValue(finalContextObjDefinitely, finalContextObj);

                BytecodeRegister definitelyFinalContextObj = cw.cloneValue(finalContextObjDefinitely);

                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateResolveObj = cw.writeTarget(EmitterTargets.TARGETS[178], predicate);

                cw.writeTarget(EmitterTargets.TARGETS[179], definitelyFinalContextObj, predicateResolveObj);

                BytecodeRegister predicate1 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister definitelyFinalContextObj1 = cw.cloneValue(finalContextObjDefinitely);
                BytecodeRegister contextObjArg = predicate1;
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[180], contextObjArg, definitelyFinalContextObj1);

                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);
                // A nonzero result jumps to label operand 3.
                cw.conditionalJump(JumpCondition.NE, result, goodResult, context.mapLabel(3));

                return true;
            }

            // Same construction as COMMAND_SUCCEEDS; only the test differs, jumping to label
            // operand 3 when the result is 0.
            if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
                BytecodeValue commandSourceStack = context.load(0);

                BytecodeRegister contextObj = cw.newObjectCreate(EmitterTargets.TARGETS[169], commandSourceStack);

                BytecodeRegister self = cw.writeTarget(EmitterTargets.TARGETS[170]);
                BytecodeValue vec3 = context.load(1);
                BytecodeRegister contextObjWithVec3 = cw.writeTarget(EmitterTargets.TARGETS[171], contextObj, self, vec3);

                BytecodeRegister rotation = cw.writeTarget(EmitterTargets.TARGETS[172]);
                BytecodeValue vec31 = context.load(2);
                BytecodeRegister contextObjWithRotation = cw.writeTarget(EmitterTargets.TARGETS[171], contextObjWithVec3, rotation, vec31);

                BytecodeRegister emptyName = cw.writeTarget(EmitterTargets.TARGETS[181]);
                BytecodeRegister contextObjWithName = cw.writeTarget(EmitterTargets.TARGETS[174], contextObjWithRotation, emptyName);

                BytecodeRegister definitelyContextObjWithName = cw.createRegister();
                cw.setValue(definitelyContextObjWithName, contextObjWithName);

                BytecodeRegister definitelyContextObjWithName1 = cw.cloneValue(definitelyContextObjWithName);
                BytecodeRegister contextObjAgainWithName = cw.newObjectCreate(EmitterTargets.TARGETS[175], definitelyContextObjWithName1);

                BytecodeRegister emptyName1 = cw.writeTarget(EmitterTargets.TARGETS[176]);
                BytecodeRegister finalContextObj = cw.writeTarget(EmitterTargets.TARGETS[177], contextObjAgainWithName, emptyName1);

                BytecodeRegister finalContextObjDefinitely = cw.createRegister();
                cw.setValue(finalContextObjDefinitely, finalContextObj);

                BytecodeRegister definitelyFinalContextObj = cw.cloneValue(finalContextObjDefinitely);

                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateResolveObj = cw.writeTarget(EmitterTargets.TARGETS[178], predicate);

                cw.writeTarget(EmitterTargets.TARGETS[179], definitelyFinalContextObj, predicateResolveObj);

                BytecodeRegister predicate1 = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister definitelyFinalContextObj1 = cw.cloneValue(finalContextObjDefinitely);
                BytecodeRegister contextObjArg = predicate1;
                BytecodeRegister result = cw.writeTarget(EmitterTargets.TARGETS[180], contextObjArg, definitelyFinalContextObj1);

                BytecodeValue.IntegerValue goodResult = new BytecodeValue.IntegerValue(0);
                cw.conditionalJump(JumpCondition.EQ, result, goodResult, context.mapLabel(3));

                return true;
            }

            // Reached only when the type matched none of the branches above; on this path nothing
            // has been written to cw.
            return false;
        });
    }
}
