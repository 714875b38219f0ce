/*
 * Registers one instruction emitter that turns intermediate-language instructions into bytecode
 * through a CodeWriter. It picks a behaviour by comparing the instruction's type against
 * InstructionTypes constants in a long if-else chain. Each branch reads loaded operands with
 * context.load, or raw compile-time operands with instruction().get. It then emits calls or object
 * creations through fixed indices into the shared TARGETS table, and writes any result with
 * context.store. The STATIC_* branches fill named statics such as MinecraftServer, PlayerList,
 * Scoreboard and CommandStorage, which many later branches read, so those instructions must appear
 * first in the emitted code. The lambda returns false for unmatched types and true otherwise.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter;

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

import static dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter.EmitterTargets.TARGETS;

public class Emitter2 {

    /**
     * Each call hands a new lambda to EmitterInstructions.registerEmitterInstruction. What happens
     * on repeated registration is decided by that registry, not here.
     */
    public static void registerInstructionEmitters() {
        // Operand index 0 is usually the destination written by context.store, and higher indices
        // are inputs. Effect-only instructions such as ADD_ENTITY_TAG, SET_SCORE or KILL_ENTITY
        // instead read index 0 as an input and store nothing.
        EmitterInstructions.registerEmitterInstruction((EmitterContext context) -> {
            CodeWriter cw = context.codeWriter();
            // Types are compared by reference with ==, so each InstructionTypes constant must be
            // one shared instance for its branch to match.
            InstructionType type = context.instruction().type();
            if(type == InstructionTypes.ASSUME_STRING) {
                // The ASSUME_* branches emit only a cast of operand 1 to the named type, with no
                // instanceof guard. The operand must therefore already hold that type; the
                // TRY_AS_* branches further down add a checked jump instead.
                context.store(0, cw.castType(context.load(1), Type.getType(String.class)));
            }
            else if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
                // Derives the MinecraftServer static from the CommandSourceStack static. The
                // PlayerList, AllWorlds, Scoreboard and CommandStorage branches below all read
                // MinecraftServer, so this instruction has to be emitted before any of them in the
                // generated code.
                context.putStatic("MinecraftServer", cw.writeTarget(TARGETS[35], context.getStatic("CommandSourceStack")));
            }
            else if(type == InstructionTypes.STATIC_PLAYER_LIST) {
                // Like the next three STATIC_* branches, this applies one target to the
                // MinecraftServer static and saves the result under a fixed name. Later branches
                // look that result up by the same string.
                context.putStatic("PlayerList", cw.writeTarget(TARGETS[36], context.getStatic("MinecraftServer")));
            }
            else if(type == InstructionTypes.STATIC_ALL_WORLDS) {
                context.putStatic("AllWorlds", cw.writeTarget(TARGETS[37], context.getStatic("MinecraftServer")));
            }
            else if(type == InstructionTypes.STATIC_SCOREBOARD) {
                context.putStatic("Scoreboard", cw.writeTarget(TARGETS[38], context.getStatic("MinecraftServer")));
            }
            else if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
                context.putStatic("CommandStorage", cw.writeTarget(TARGETS[39], context.getStatic("MinecraftServer")));
            }
            else if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
                context.store(0, cw.castType(context.load(1), Type.getType(class_2168.class)));
            }
            else if(type == InstructionTypes.ASSUME_PLAYER) {
                context.store(0, cw.castType(context.load(1), Type.getType(class_3222.class)));
            }
            else if(type == InstructionTypes.ASSUME_WORLD) {
                context.store(0, cw.castType(context.load(1), Type.getType(class_3218.class)));
            }
            else if(type == InstructionTypes.ASSUME_ENTITY) {
                context.store(0, cw.castType(context.load(1), Type.getType(class_1297.class)));
            }
            else if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
                // Builds the stack step by step in one register. Operand 1 is the starting value,
                // and each non-null optional operand from 2 to 6 replaces it with a target applied
                // to the current stack and that operand. Null operands are skipped entirely. For
                // example, with only operands 2 and 5 present, the emitted code applies
                // TARGETS[40] and then TARGETS[43], and nothing else.
                BytecodeValue source = context.load(1);
                BytecodeRegister stack = cw.createRegister();
                cw.setValue(stack, source);
                if(context.instruction().get(2) != null) {
                    // The current stack is read through cloneValue before setValue overwrites the
                    // register, so each target receives the previous stack value.
                    cw.setValue(stack, cw.writeTarget(TARGETS[40], cw.cloneValue(stack), context.load(2)));
                }
                if(context.instruction().get(3) != null) {
                    cw.setValue(stack, cw.writeTarget(TARGETS[41], cw.cloneValue(stack), context.load(3)));
                }
                if(context.instruction().get(4) != null) {
                    cw.setValue(stack, cw.writeTarget(TARGETS[42], cw.cloneValue(stack), context.load(4)));
                }
                if(context.instruction().get(5) != null) {
                    cw.setValue(stack, cw.writeTarget(TARGETS[43], cw.cloneValue(stack), context.load(5)));
                }
                // Operand 6 is checked as a raw LocationAnchor constant, never loaded. EYES
                // selects the no-argument TARGETS[44], and any other non-null anchor selects
                // TARGETS[45]. The chosen value is passed to TARGETS[46].
                if(context.instruction().get(6) != null) {
                    cw.setValue(stack, cw.writeTarget(TARGETS[46], cw.cloneValue(stack),
                            context.instruction().get(6) == LocationAnchor.EYES ? cw.writeTarget(TARGETS[44]) : cw.writeTarget(TARGETS[45])));
                }
                // The destination receives cloneValue of the register, the same way every read of
                // stack above is made.
                context.store(0, cw.cloneValue(stack));
            }
            else if(type == InstructionTypes.GET_COMMAND_STACK) {
                // Copies the static straight into the destination; no call is emitted.
                context.store(0, context.getStatic("CommandSourceStack"));
            }
            else if(type == InstructionTypes.GET_STACK_ENTITY) {
                // The GET_STACK_* branches each apply one target to the stack in operand 1 and
                // store the result in operand 0.
                context.store(0, cw.writeTarget(TARGETS[47], context.load(1)));
            }
            else if(type == InstructionTypes.GET_STACK_POSITION) {
                context.store(0, cw.writeTarget(TARGETS[48], context.load(1)));
            }
            else if(type == InstructionTypes.GET_STACK_ROTATION) {
                context.store(0, cw.writeTarget(TARGETS[49], context.load(1)));
            }
            else if(type == InstructionTypes.GET_STACK_WORLD) {
                context.store(0, cw.writeTarget(TARGETS[50], context.load(1)));
            }
            else if(type == InstructionTypes.ADD_ENTITY_TAG) {
                // Effect-only: operand 0 is the entity and operand 1 the tag. REMOVE_ENTITY_TAG
                // has the same shape with TARGETS[52].
                cw.writeTarget(TARGETS[51], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
                cw.writeTarget(TARGETS[52], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.GET_ENTITY_TAGS) {
                context.store(0, cw.writeTarget(TARGETS[53], context.load(1)));
            }
            else if(type == InstructionTypes.GET_PLAYERS) {
                // Reads the PlayerList static, so STATIC_PLAYER_LIST must have run earlier in the
                // emitted code. GET_PLAYER below depends on it the same way.
                context.store(0, cw.writeTarget(TARGETS[54], context.getStatic("PlayerList")));
            }
            else if(type == InstructionTypes.GET_ENTITIES) {
                // Two chained calls: TARGETS[55] turns operand 1 into an intermediate value, and
                // TARGETS[56] is applied to that value to produce the stored result.
                BytecodeRegister selector = cw.writeTarget(TARGETS[55], context.load(1));
                BytecodeRegister selected = cw.writeTarget(TARGETS[56], selector);
                context.store(0, selected);
            }
            else if(type == InstructionTypes.GET_ENTITIES_INSIDE) {
                // Passes the eight loaded operands 1 through 8 to one target in that order.
                // Reordering the instruction's operands would reorder the call's arguments.
                context.store(0, cw.writeTarget(TARGETS[57], context.load(1), context.load(2), context.load(3), context.load(4),
                        context.load(5), context.load(6), context.load(7), context.load(8)));
            }
            else if(type == InstructionTypes.GET_PLAYER) {
                BytecodeRegister player = cw.writeTarget(TARGETS[58], context.getStatic("PlayerList"), context.load(1));
                context.store(0, player);
            }
            else if(type == InstructionTypes.GET_ENTITY) {
                BytecodeValue world = context.load(1);
                // The UUID comes from raw operand 2 as a compile-time constant and is materialised
                // through fieldStorage. It is not loaded from a register, so it cannot vary at run
                // time.
                BytecodeRegister uid = context.fieldStorage().loadUUID(cw, (UUID) context.instruction().get(2));
                BytecodeRegister entity = cw.writeTarget(TARGETS[59], world, uid);
                context.store(0, entity);
            }
            else if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
                // Three steps: TARGETS[60] on the Scoreboard static, TARGETS[61] on that result,
                // then a new TARGETS[62] object built from it. Only the new object is stored.
                BytecodeRegister entity = cw.writeTarget(TARGETS[60], context.getStatic("Scoreboard"));
                BytecodeRegister unhintedSet = cw.writeTarget(TARGETS[61], entity);
                BytecodeRegister actualSet = cw.newObjectCreate(TARGETS[62], unhintedSet);
                context.store(0, actualSet);
            }
            else if(type == InstructionTypes.GET_OBJECTIVE) {
                // Reads the Scoreboard static, so STATIC_SCOREBOARD must come first. Operand 1 is
                // passed as the second argument.
                context.store(0, cw.writeTarget(TARGETS[63], context.getStatic("Scoreboard"), context.load(1)));
            }
            else if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
                context.store(0, cw.writeTarget(TARGETS[64], context.load(1)));
            }
            else if(type == InstructionTypes.GET_SCORE_VALUE) {
                context.store(0, cw.writeTarget(TARGETS[65], context.load(1)));
            }
            else if(type == InstructionTypes.SET_SCORE) {
                // Effect-only: operand 0 is the first argument and operand 1 the value passed with
                // it.
                cw.writeTarget(TARGETS[66], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.KILL_ENTITY) {
                cw.writeTarget(TARGETS[67], context.load(0));
            }
            else if(type == InstructionTypes.MAP_ENTITY_TYPE) {
                // The entity type is a constant DataLocation in raw operand 1, loaded through
                // fieldStorage rather than from a runtime value.
                context.store(0, context.fieldStorage().loadEntityType(cw, (DataLocation) context.instruction().get(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_TYPE) {
                context.store(0, cw.writeTarget(TARGETS[68], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_POSITION) {
                context.store(0, cw.writeTarget(TARGETS[69], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_ROTATION) {
                context.store(0, cw.writeTarget(TARGETS[70], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_ALIVE) {
                context.store(0, cw.writeTarget(TARGETS[71], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_NBT) {
                // Allocates a fresh object via TARGETS[72] and passes it, together with the
                // entity, to TARGETS[73]. The target's return value, not the fresh object, is what
                // gets stored. GET_ITEM_NBT below uses the same fresh-object pattern with
                // TARGETS[77].
                BytecodeRegister entity = cw.writeTarget(TARGETS[73], context.load(1), cw.newObjectCreate(TARGETS[72]));
                context.store(0, entity);
            }
            else if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
                // Nested call: the inner TARGETS[74] is emitted first on operand 1, and its result
                // feeds TARGETS[75].
                BytecodeRegister itemSlot = cw.writeTarget(TARGETS[75], cw.writeTarget(TARGETS[74], context.load(1)));
                context.store(0, itemSlot);
            }
            else if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
                context.store(0, cw.writeTarget(TARGETS[76], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ITEM_NBT) {
                BytecodeRegister entity = cw.writeTarget(TARGETS[77], context.load(1), cw.newObjectCreate(TARGETS[72]));
                context.store(0, entity);
            }
            else if(type == InstructionTypes.GET_ROTATION_PITCH) {
                // TARGETS[78] and TARGETS[79] are also used by APPLY_LOCAL_POSITION_WORLD and
                // APPLY_ROTATION_WORLD on their rotation operands.
                context.store(0, cw.writeTarget(TARGETS[78], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ROTATION_YAW) {
                context.store(0, cw.writeTarget(TARGETS[79], context.load(1)));
            }
            else if(type == InstructionTypes.GET_ENTITY_TEAM) {
                context.store(0, cw.writeTarget(TARGETS[80], context.load(1)));
            }
            else if(type == InstructionTypes.GET_TEAM_NAME) {
                context.store(0, cw.writeTarget(TARGETS[81], context.load(1)));
            }
            else if(type == InstructionTypes.RESET_SCORE) {
                // Argument order differs from operand order: operand 1 is passed before operand 0
                // to TARGETS[82]. RESET_PLAYER_SCORE reuses the same target with operand 0 in that
                // slot and a null constant last.
                cw.writeTarget(TARGETS[82], context.getStatic("Scoreboard"), context.load(1), context.load(0));
            }
            else if(type == InstructionTypes.RESET_PLAYER_SCORE) {
                cw.writeTarget(TARGETS[82], context.getStatic("Scoreboard"), context.load(0), new BytecodeValue.NullValue());
            }
            else if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
                // Operand 2 is passed before operand 1. The AUTO_CREATE and NO_AUTO_CREATE
                // branches differ only in target, 83 versus 84, with identical arguments.
                BytecodeRegister scoreData = cw.writeTarget(TARGETS[83], context.getStatic("Scoreboard"), context.load(2), context.load(1));
                context.store(0, scoreData);
            }
            else if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
                BytecodeRegister scoreData = cw.writeTarget(TARGETS[84], context.getStatic("Scoreboard"), context.load(2), context.load(1));
                context.store(0, scoreData);
            }
            else if(type == InstructionTypes.GET_ENTITY_WORLD) {
                // The TARGETS[85] result is cast to class_3218 before storing, the same cast
                // ASSUME_WORLD emits.
                context.store(0, cw.castType(cw.writeTarget(TARGETS[85], context.load(1)), Type.getType(class_3218.class)));
            }
            else if(type == InstructionTypes.MAP_GAMEMODE) {
                // The gamemode is a compile-time constant in raw operand 1. Each listed value maps
                // to one no-argument target; CREATIVE, for example, emits TARGETS[87]. A null
                // operand throws NullPointerException from the switch itself, and the default
                // throws RuntimeException naming the operand, so emission stops instead of storing
                // nothing.
                Gamemode gamemode = (Gamemode) context.instruction().get(1);
                switch (gamemode) {
                    case SURVIVAL -> {
                        context.store(0, cw.writeTarget(TARGETS[86]));
                    }
                    case CREATIVE -> {
                        context.store(0, cw.writeTarget(TARGETS[87]));
                    }
                    case ADVENTURE -> {
                        context.store(0, cw.writeTarget(TARGETS[88]));
                    }
                    case SPECTATOR -> {
                        context.store(0, cw.writeTarget(TARGETS[89]));
                    }
                    default -> throw new RuntimeException("Failed to match any case: " + String.valueOf(context.instruction().get(1)));
                };
            }
            else if(type == InstructionTypes.GET_GAMEMODE) {
                // Two chained calls: TARGETS[90] on operand 1, then TARGETS[91] on that result.
                BytecodeRegister entity = cw.writeTarget(TARGETS[90], context.load(1));
                BytecodeRegister gamemode = cw.writeTarget(TARGETS[91], entity);
                context.store(0, gamemode);
            }
            else if(type == InstructionTypes.SET_GAMEMODE) {
                // Effect-only: operand 0 is the target of the change and operand 1 the gamemode
                // value, typically one produced by MAP_GAMEMODE.
                cw.writeTarget(TARGETS[92], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
                BytecodeRegister tracker = cw.writeTarget(TARGETS[93], context.load(1));
                context.store(0, tracker);
            }
            else if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
                BytecodeValue tracker = context.load(1);
                // The advancement is a constant DataLocation in raw operand 2, loaded through
                // fieldStorage; operand 1 is the tracker.
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister value = cw.writeTarget(TARGETS[94], tracker, advancement);
                context.store(0, value);
            }
            else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
                // TARGETS[95] is applied to the progress in operand 0. Comparing with EQ 0 jumps
                // to the label in operand 1 when the result is zero. The DONE branch below uses NE
                // 0 on the same call, so the two instructions jump in exactly opposite cases.
                BytecodeRegister result = cw.writeTarget(TARGETS[95], context.load(0));
                cw.conditionalJump(JumpCondition.EQ, result, new BytecodeValue.IntegerValue(0), context.mapLabel(1));
            }
            else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
                BytecodeRegister result = cw.writeTarget(TARGETS[95], context.load(0));
                cw.conditionalJump(JumpCondition.NE, result, new BytecodeValue.IntegerValue(0), context.mapLabel(1));
            }
            else if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
                // Both inputs are loaded operands; unlike GET_ADVANCEMENT_PROGRESS, nothing comes
                // from fieldStorage.
                BytecodeRegister value = cw.writeTarget(TARGETS[96], context.load(1), context.load(2));
                context.store(0, value);
            }
            else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
                // Same complementary EQ/NE pair as the advancement jumps, but built on
                // TARGETS[97].
                BytecodeRegister result = cw.writeTarget(TARGETS[97], context.load(0));
                cw.conditionalJump(JumpCondition.EQ, result, new BytecodeValue.IntegerValue(0), context.mapLabel(1));
            }
            else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
                BytecodeRegister result = cw.writeTarget(TARGETS[97], context.load(0));
                cw.conditionalJump(JumpCondition.NE, result, new BytecodeValue.IntegerValue(0), context.mapLabel(1));
            }
            else if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
                // Operand 0 is the tracker, raw operand 2 the constant advancement, and operand 1
                // is passed last. REVOKE below differs only by using TARGETS[99].
                BytecodeValue tracker = context.load(0);
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                cw.writeTarget(TARGETS[98], tracker, advancement, context.load(1));
            }
            else if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
                BytecodeValue tracker = context.load(0);
                BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
                cw.writeTarget(TARGETS[99], tracker, advancement, context.load(1));
            }
            else if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
                // Unlike most getters here, the input is operand 0 and the result is stored into
                // operand 1. Raw operand 2 names the attribute as a constant DataLocation.
                BytecodeRegister container = cw.writeTarget(TARGETS[100], context.load(0));
                BytecodeRegister attribute = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister value = cw.writeTarget(TARGETS[101], container, attribute);
                context.store(1, value);
            }
            else if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
                cw.writeTarget(TARGETS[102], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.SET_WEATHER_STATIC) {
                // Operands 0 and 1 are loaded values, while raw operands 2 and 3 are compile-time
                // booleans turned into int constants. For example, true and false become 1 and 0.
                BytecodeRegister levelData = cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer"));
                cw.writeTarget(TARGETS[104], levelData, context.load(0), context.load(1),
                        new BytecodeValue.IntegerValue((boolean) context.instruction().get(2) ? 1 : 0),
                        new BytecodeValue.IntegerValue((boolean) context.instruction().get(3) ? 1 : 0));
            }
            else if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
                // Here raw operand 0, not 1, holds the constant SetRandomizedWeatherData. The
                // switch has no default, so a value outside CLEAR, RAIN and THUNDER emits nothing
                // while the lambda still returns true.
                SetRandomizedWeatherData data = (SetRandomizedWeatherData) context.instruction().get(0);
                switch (data) {
                    case CLEAR -> {
                        // Each case emits TARGETS[103] twice on the MinecraftServer static. One
                        // result becomes levelData, passed to TARGETS[104]; the other is nested
                        // inside TARGETS[106].
                        BytecodeRegister levelData = cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer"));
                        BytecodeRegister notThundering = cw.writeTarget(TARGETS[105]);
                        BytecodeRegister worldTicks = cw.writeTarget(TARGETS[106], cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer")));
                        // TARGETS[107] combines the no-argument TARGETS[105] value with the
                        // TARGETS[106] value. CLEAR puts that result right after levelData with 0
                        // next, while RAIN and THUNDER put 0 first and the result second.
                        BytecodeRegister randomDelay = cw.writeTarget(TARGETS[107], notThundering, worldTicks);
                        cw.writeTarget(TARGETS[104], levelData, randomDelay, new BytecodeValue.IntegerValue(0),
                                new BytecodeValue.IntegerValue(0), new BytecodeValue.IntegerValue(0));
                    }
                    case RAIN -> {
                        BytecodeRegister levelData = cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer"));
                        BytecodeRegister notThundering = cw.writeTarget(TARGETS[108]);
                        BytecodeRegister worldTicks = cw.writeTarget(TARGETS[106], cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer")));
                        BytecodeRegister randomDelay = cw.writeTarget(TARGETS[107], notThundering, worldTicks);
                        // The last two int constants distinguish the cases: CLEAR passes 0 and 0,
                        // RAIN passes 1 and 0, and THUNDER passes 1 and 1.
                        cw.writeTarget(TARGETS[104], levelData, new BytecodeValue.IntegerValue(0), randomDelay,
                                new BytecodeValue.IntegerValue(1), new BytecodeValue.IntegerValue(0));
                    }
                    case THUNDER -> {
                        BytecodeRegister levelData = cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer"));
                        BytecodeRegister notThundering = cw.writeTarget(TARGETS[109]);
                        BytecodeRegister worldTicks = cw.writeTarget(TARGETS[106], cw.writeTarget(TARGETS[103], context.getStatic("MinecraftServer")));
                        BytecodeRegister randomDelay = cw.writeTarget(TARGETS[107], notThundering, worldTicks);
                        cw.writeTarget(TARGETS[104], levelData, new BytecodeValue.IntegerValue(0), randomDelay,
                                new BytecodeValue.IntegerValue(1), new BytecodeValue.IntegerValue(1));
                    }
                }
            }
            else if(type == InstructionTypes.MAP_DIFFICULTY) {
                // Same constant-to-target mapping as MAP_GAMEMODE, using TARGETS[110] to
                // TARGETS[113]. Null or unmatched values throw at emission time.
                Difficulty difficulty = (Difficulty) context.instruction().get(1);
                switch (difficulty) {
                    case PEACEFUL -> {
                        context.store(0, cw.writeTarget(TARGETS[110]));
                    }
                    case EASY -> {
                        context.store(0, cw.writeTarget(TARGETS[111]));
                    }
                    case NORMAL -> {
                        context.store(0, cw.writeTarget(TARGETS[112]));
                    }
                    case HARD -> {
                        context.store(0, cw.writeTarget(TARGETS[113]));
                    }
                    default -> throw new RuntimeException("Failed to match any case: " + String.valueOf(context.instruction().get(1)));
                };
            }
            else if(type == InstructionTypes.SET_DIFFICULTY) {
                // Passes the MinecraftServer static, the difficulty in operand 0 and a constant 1
                // to TARGETS[114].
                cw.writeTarget(TARGETS[114], context.getStatic("MinecraftServer"), context.load(0), new BytecodeValue.IntegerValue(1));
            }
            else if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
                cw.writeTarget(TARGETS[115], context.load(0));
            }
            else if(type == InstructionTypes.CLEAR_EFFECT) {
                BytecodeValue entity = context.load(0);
                // The effect is a constant DataLocation in raw operand 1; operand 0 is the entity
                // being changed.
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));
                cw.writeTarget(TARGETS[116], entity, effect);
            }
            else if(type == InstructionTypes.GIVE_EFFECT) {
                // Operand 1 is the entity and raw operand 2 the constant effect. Operands 3 and 4
                // go into the new object, followed by constant 0 and raw boolean operand 5 as 1 or
                // 0. Operand 0 is passed last to TARGETS[118] rather than used as a store
                // destination.
                BytecodeValue entity = context.load(1);
                BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
                BytecodeRegister effectInstance = cw.newObjectCreate(TARGETS[117],
                        effect,
                        context.load(3),
                        context.load(4),
                        new BytecodeValue.IntegerValue(0),
                        new BytecodeValue.IntegerValue((boolean) context.instruction().get(5) ? 1 : 0));
                cw.writeTarget(TARGETS[118], entity, effectInstance, context.load(0));
            }
            else if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
                cw.writeTarget(TARGETS[119], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
                cw.writeTarget(TARGETS[120], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
                // Jumps past the set when operand 1 is greater than or equal to the TARGETS[121]
                // value of operand 0, so TARGETS[122] runs only when operand 1 is smaller. For
                // example, 5 against a current value of 3 skips the set, while 2 against 3 sets
                // it. Operand 0 is loaded twice on the set path.
                BytecodeLabel end = cw.createLabel();
                cw.conditionalJump(JumpCondition.GE, context.load(1), cw.writeTarget(TARGETS[121], context.load(0)), end);
                cw.writeTarget(TARGETS[122], context.load(0), context.load(1));
                // end comes from createLabel, not mapLabel, so this jump stays inside the
                // instruction.
                cw.label(end);
            }
            else if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
                // Unlike SET_EXPERIENCE_POINTS, levels are set with no comparison guard.
                cw.writeTarget(TARGETS[123], context.load(0), context.load(1));
            }
            else if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
                context.store(0, cw.writeTarget(TARGETS[124], context.load(1)));
            }
            else if(type == InstructionTypes.TRY_AS_ENTITY) {
                BytecodeValue value = context.load(1);
                // The instance check jumps to the label in operand 2 on its false outcome, so the
                // cast and store after it are reached only on the fall-through path. The other
                // TRY_AS_* branches, including the NBT ones, follow this shape with different
                // types.
                cw.instanceCheckJump(false, value, Type.getType(class_1297.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_1297.class)));
            }
            else if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
                BytecodeValue value = context.load(1);
                cw.instanceCheckJump(false, value, Type.getType(class_1309.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_1309.class)));
            }
            else if(type == InstructionTypes.TRY_AS_PLAYER) {
                BytecodeValue value = context.load(1);
                cw.instanceCheckJump(false, value, Type.getType(class_3222.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_3222.class)));
            }
            else if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
                BytecodeValue value = context.load(1);
                cw.instanceCheckJump(false, value, Type.getType(class_8046.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_8046.class)));
            }
            else if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
                BytecodeValue value = context.load(1);
                cw.instanceCheckJump(false, value, Type.getType(class_8152.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_8152.class)));
            }
            else if(type == InstructionTypes.GET_ENTITY_NAME) {
                // Two steps: TARGETS[125] on the entity, then TARGETS[126] on that result, which
                // is what gets stored.
                BytecodeRegister component = cw.writeTarget(TARGETS[125], context.load(1));
                BytecodeRegister string = cw.writeTarget(TARGETS[126], component);
                context.store(0, string);
            }
            else if(type == InstructionTypes.GET_VEC3_X) {
                // TARGETS[127], TARGETS[128] and TARGETS[129] are the per-axis getters that the
                // distance, position, alignment and merge branches below reuse for X, Y and Z.
                context.store(0, cw.writeTarget(TARGETS[127], context.load(1)));
            }
            else if(type == InstructionTypes.GET_VEC3_Y) {
                context.store(0, cw.writeTarget(TARGETS[128], context.load(1)));
            }
            else if(type == InstructionTypes.GET_VEC3_Z) {
                context.store(0, cw.writeTarget(TARGETS[129], context.load(1)));
            }
            else if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
                // Computes (x1-x2)²+(y1-y2)²+(z1-z2)² between the positions in operands 1 and 2.
                // For example, points (1,2,3) and (4,6,3) give 9+16+0 = 25. The result is not
                // square-rooted.
                BytecodeRegister xDiff = cw.sub(cw.writeTarget(TARGETS[127], context.load(1)), cw.writeTarget(TARGETS[127], context.load(2)));
                // Each difference is saved in its own register and read twice through cloneValue.
                // This way the subtraction is emitted once per axis instead of once per factor.
                BytecodeRegister x = cw.createRegister();
                cw.setValue(x, xDiff);
                BytecodeRegister yDiff = cw.sub(cw.writeTarget(TARGETS[128], context.load(1)), cw.writeTarget(TARGETS[128], context.load(2)));
                BytecodeRegister y = cw.createRegister();
                cw.setValue(y, yDiff);
                BytecodeRegister zDiff = cw.sub(cw.writeTarget(TARGETS[129], context.load(1)), cw.writeTarget(TARGETS[129], context.load(2)));
                BytecodeRegister z = cw.createRegister();
                cw.setValue(z, zDiff);
                context.store(0, cw.add(cw.add(cw.mul(cw.cloneValue(x), cw.cloneValue(x)), cw.mul(cw.cloneValue(y), cw.cloneValue(y))),
                        cw.mul(cw.cloneValue(z), cw.cloneValue(z))));
            }
            else if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
                // Passes to TARGETS[130], in this order: two values from the rotation in operand 2
                // via TARGETS[78] and TARGETS[79], the position in operand 1 with operand 3 added
                // to its Y, and the three doubles of the constant WorldCoordinates in raw operand
                // 4. For example, Y 64 with operand 3 at 1.5 passes 65.5.
                BytecodeRegister world = cw.writeTarget(TARGETS[130],
                        cw.writeTarget(TARGETS[78], context.load(2)),
                        cw.writeTarget(TARGETS[79], context.load(2)),
                        cw.writeTarget(TARGETS[127], context.load(1)),
                        cw.add(cw.writeTarget(TARGETS[128], context.load(1)), context.load(3)),
                        cw.writeTarget(TARGETS[129], context.load(1)),
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).x()),
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).y()),
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).z()));
                context.store(0, world);
            }
            else if(type == InstructionTypes.APPLY_POSITION_WORLD) {
                // Each axis is chosen at compile time. A relative axis emits the base coordinate
                // from operand 1 plus the constant; an absolute axis emits only the constant. For
                // example, relative X of 2.0 and absolute Y of 70.0 on base (10,64,5) give X 12.0
                // and Y 70.0.
                BytecodeValue x = ((WorldCoordinates) context.instruction().get(2)).isXRelative() ?
                        cw.add(cw.writeTarget(TARGETS[127], context.load(1)), new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x())) :
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
                BytecodeValue y = ((WorldCoordinates) context.instruction().get(2)).isYRelative() ?
                        cw.add(cw.writeTarget(TARGETS[128], context.load(1)), new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y())) :
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
                BytecodeValue z = ((WorldCoordinates) context.instruction().get(2)).isZRelative() ?
                        cw.add(cw.writeTarget(TARGETS[129], context.load(1)), new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z())) :
                        new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
                // TARGETS[131] builds a new position from three values; ALIGN_POSITION,
                // MERGE_POSITIONS and CREATE_POSITION use it the same way.
                context.store(0, cw.newObjectCreate(TARGETS[131], x, y, z));
            }
            else if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
                // Same compile-time relative-or-absolute choice per component, with the constant
                // narrowed to float. Yaw adds to TARGETS[78] of operand 1, and pitch adds to
                // TARGETS[79].
                BytecodeValue yaw = ((RotationCoordinates) context.instruction().get(2)).isYawRelative() ?
                        cw.add(cw.writeTarget(TARGETS[78], context.load(1)), new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw())) :
                        new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
                BytecodeValue pitch = ((RotationCoordinates) context.instruction().get(2)).isPitchRelative() ?
                        cw.add(cw.writeTarget(TARGETS[79], context.load(1)), new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch())) :
                        new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
                // TARGETS[132] receives yaw first and pitch second.
                context.store(0, cw.newObjectCreate(TARGETS[132], yaw, pitch));
            }
            else if(type == InstructionTypes.ALIGN_POSITION) {
                // Each axis flagged in the SwizzleArgument passes its component through
                // TARGETS[133]; unflagged axes keep the raw component. The flags are read at
                // compile time, so a swizzle with only x set emits TARGETS[133] once.
                BytecodeValue x = ((SwizzleArgument) context.instruction().get(2)).x() ? cw.writeTarget(TARGETS[133],
                        cw.writeTarget(TARGETS[127], context.load(1))) : cw.writeTarget(TARGETS[127], context.load(1));
                BytecodeValue y = ((SwizzleArgument) context.instruction().get(2)).y() ? cw.writeTarget(TARGETS[133],
                        cw.writeTarget(TARGETS[128], context.load(1))) : cw.writeTarget(TARGETS[128], context.load(1));
                BytecodeValue z = ((SwizzleArgument) context.instruction().get(2)).z() ? cw.writeTarget(TARGETS[133],
                        cw.writeTarget(TARGETS[129], context.load(1))) : cw.writeTarget(TARGETS[129], context.load(1));
                context.store(0, cw.newObjectCreate(TARGETS[131], x, y, z));
            }
            else if(type == InstructionTypes.MERGE_POSITIONS) {
                // The null checks use raw operands, so the choice is made at compile time. A
                // present operand replaces its axis, and a null one keeps that axis from the base
                // position in operand 1. For example, with only operand 3 present the result is
                // (base x, operand 3, base z).
                BytecodeValue x = context.instruction().get(2) != null ? context.load(2) : cw.writeTarget(TARGETS[127], context.load(1));
                BytecodeValue y = context.instruction().get(3) != null ? context.load(3) : cw.writeTarget(TARGETS[128], context.load(1));
                BytecodeValue z = context.instruction().get(4) != null ? context.load(4) : cw.writeTarget(TARGETS[129], context.load(1));
                context.store(0, cw.newObjectCreate(TARGETS[131], x, y, z));
            }
            else if(type == InstructionTypes.CREATE_POSITION) {
                BytecodeValue x = context.load(1);
                BytecodeValue y = context.load(2);
                BytecodeValue z = context.load(3);
                context.store(0, cw.newObjectCreate(TARGETS[131], x, y, z));
            }
            else if(type == InstructionTypes.GET_NBT_STORAGE) {
                // Reads the CommandStorage static, so STATIC_COMMAND_STORAGE must run first. The
                // storage location is a constant DataLocation in raw operand 1.
                BytecodeValue commandStorage = context.getStatic("CommandStorage");
                BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(1));
                BytecodeRegister nbt = cw.writeTarget(TARGETS[134], commandStorage, location);
                context.store(0, nbt);
            }
            else if (type == InstructionTypes.SET_NBT_STORAGE) {
                BytecodeValue commandStorage = context.getStatic("CommandStorage");
                // Here the location is raw operand 0, so no destination is written; operand 1 is
                // the tag written to it.
                BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(0));
                BytecodeValue tag = context.load(1);
                cw.writeTarget(TARGETS[135], commandStorage, location, tag);
            }
            else if (type == InstructionTypes.LOAD_NBT_VALUE) {
                // The NBT value is a compile-time constant materialised through fieldStorage.
                context.store(0, context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1)));
            }
            else if (type == InstructionTypes.CLONE_NBT_VALUE) {
                BytecodeValue tag = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[136], tag));
            }
            else if (type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
                BytecodeValue value = context.load(1);
                // Same checked-jump pattern as TRY_AS_ENTITY, with NBT types and the label in
                // operand 2.
                cw.instanceCheckJump(false, value, Type.getType(class_2487.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_2487.class)));
            }
            else if (type == InstructionTypes.TRY_AS_NBT_LIST) {
                BytecodeValue value = context.load(1);
                cw.instanceCheckJump(false, value, Type.getType(class_2499.class), context.mapLabel(2));
                context.store(0, cw.castType(context.load(1), Type.getType(class_2499.class)));
            }
            else if (type == InstructionTypes.SET_NBT_IN_COMPOUND) {
                BytecodeValue compound = context.load(0);
                BytecodeValue key = context.load(1);
                BytecodeValue value = context.load(2);
                // TARGETS[3] takes compound, key and value in that order;
                // GET_NBT_FROM_COMPOUND_OR_CREATE reuses it to insert a newly created value.
                cw.writeTarget(TARGETS[3], compound, key, value);
            }
            else if (type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
                // Looks up the key in operand 2 of the compound in operand 1 via TARGETS[10]. A
                // non-null result jumps straight to the store. Otherwise a new TARGETS[72] object
                // is written back under the same key via TARGETS[3] and stored. Either way,
                // intermideate holds the value put into operand 0.
                BytecodeRegister existing = cw.writeTarget(TARGETS[10], context.load(1), context.load(2));
                BytecodeRegister intermideate = cw.createRegister();
                cw.setValue(intermideate, existing);
                BytecodeLabel label = cw.createLabel();
                cw.conditionalJump(JumpCondition.NE, cw.cloneValue(intermideate), new BytecodeValue.NullValue(), label);
                // Overwrites the null with the fresh object before inserting it, so the value
                // inserted and the value stored are the same object.
                cw.setValue(intermideate, cw.newObjectCreate(TARGETS[72]));
                cw.writeTarget(TARGETS[3], context.load(1), context.load(2), cw.cloneValue(intermideate));
                cw.label(label);
                context.store(0, cw.cloneValue(intermideate));
            }
            else if (type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
                BytecodeValue compound = context.load(1);
                BytecodeValue key = context.load(2);
                // Same lookup as the branch above, without the null check or insertion.
                context.store(0, cw.writeTarget(TARGETS[10], compound, key));
            }
            else if (type == InstructionTypes.GET_NBT_FROM_LIST) {
                BytecodeValue compound = context.load(1);
                BytecodeValue key = context.load(2);
                // Same shape as the compound lookup, but uses TARGETS[137] with the index in
                // operand 2.
                context.store(0, cw.writeTarget(TARGETS[137], compound, key));
            }
            else if (type == InstructionTypes.SET_NBT_IN_LIST) {
                BytecodeValue compound = context.load(0);
                BytecodeValue key = context.load(1);
                BytecodeValue value = context.load(2);
                // TARGETS[138] yields a condition. A zero result jumps to the label in operand 3,
                // and a nonzero result falls through.
                BytecodeRegister condition = cw.writeTarget(TARGETS[138], compound, key, value);
                cw.conditionalJump(JumpCondition.EQ, condition, new BytecodeValue.IntegerValue(0), context.mapLabel(3));
            }
            else if (type == InstructionTypes.CREATE_DOUBLE_TAG) {
                BytecodeValue value = context.load(1);
                // TARGETS[4], TARGETS[5] and TARGETS[6] each wrap the value in operand 1 into a
                // tag for double, float and int.
                context.store(0, cw.writeTarget(TARGETS[4], value));
            }
            else if (type == InstructionTypes.CREATE_FLOAT_TAG) {
                BytecodeValue value = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[5], value));
            }
            else if (type == InstructionTypes.CREATE_INT_TAG) {
                BytecodeValue value = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[6], value));
            }
            else if (type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
                BytecodeValue list = context.load(0);
                BytecodeValue pos = context.load(1);
                // Nothing is stored; the list in operand 0 is passed with the position in operand
                // 1. NEAREST and FURTHEST differ only in target, 139 versus 140.
                cw.writeTarget(TARGETS[139], list, pos);
            }
            else if (type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
                BytecodeValue list = context.load(0);
                BytecodeValue pos = context.load(1);
                cw.writeTarget(TARGETS[140], list, pos);
            }
            else if (type == InstructionTypes.GET_ENTITY_VEHICLE) {
                BytecodeValue entity = context.load(1);
                // The three getters here each apply one target to the entity in operand 1.
                context.store(0, cw.writeTarget(TARGETS[141], entity));
            }
            else if (type == InstructionTypes.GET_ENTITY_TARGET) {
                BytecodeValue entity = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[142], entity));
            }
            else if (type == InstructionTypes.GET_ENTITY_ORIGIN) {
                BytecodeValue entity = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[143], entity));
            }
            else if (type == InstructionTypes.GET_ANCHOR_OFFSET) {
                // Emits a two-way branch. If TARGETS[144] of the anchor in operand 1 is not equal
                // to TARGETS[44], the value MAKE_COMMAND_SOURCE_STACK uses for EYES, control jumps
                // to label and stores 0. Otherwise the eye height of operand 2 is stored. Both
                // paths store a double into operand 0; for example, an EYES anchor with height 1.5
                // stores 1.5, and any other anchor stores 0.0.
                BytecodeLabel label = cw.createLabel();
                BytecodeValue anchor = context.load(1);
                cw.conditionalJump(JumpCondition.NE, cw.writeTarget(TARGETS[144], anchor), cw.writeTarget(TARGETS[44]), label);
                BytecodeValue entity = context.load(2);
                BytecodeValue eyeHeight = cw.writeTarget(TARGETS[145], entity);
                BytecodeValue eyeHeightAsDouble = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
                context.store(0, eyeHeightAsDouble);
                BytecodeLabel after = cw.createLabel();
                // This jump skips the zero path. Without it, the eye-height result would be
                // overwritten by 0.0.
                cw.jump(after);
                cw.label(label);
                BytecodeValue zero = new BytecodeValue.IntegerValue(0);
                // The zero is an int constant cast to double, matching the double type stored on
                // the other path.
                BytecodeValue zeroAsDouble = cw.castType(zero, Type.DOUBLE_TYPE);
                context.store(0, zeroAsDouble);
                cw.label(after);
            }
            else if (type == InstructionTypes.GET_EYE_HEIGHT) {
                BytecodeValue entity = context.load(1);
                BytecodeValue height = cw.writeTarget(TARGETS[145], entity);
                // The height is cast to double, the same type GET_ANCHOR_OFFSET stores.
                BytecodeValue heightAsDouble = cw.castType(height, Type.DOUBLE_TYPE);
                context.store(0, heightAsDouble);
            }
            else if (type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
                BytecodeValue objective = context.load(1);
                context.store(0, cw.writeTarget(TARGETS[146], objective));
            }
            else if (type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
                // Only the name of the constant ScoreboardCriterionData in raw operand 1 is passed
                // to fieldStorage.
                context.store(0, context.fieldStorage().loadScoreboardCriterion(cw, ((ScoreboardCriterionData) context.instruction().get(1)).name()));
            }
            else if (type == InstructionTypes.SCORE_UNLOCK) {
                BytecodeValue value = context.load(0);
                // Passes the value in operand 0 together with int constant 0 to TARGETS[147].
                cw.writeTarget(TARGETS[147], value, new BytecodeValue.IntegerValue(0));
            }
            else if (type == InstructionTypes.LOAD_TEXT) {
                // The constant Text in raw operand 1 is loaded through fieldStorage, then passed
                // through TARGETS[148], and that result is stored.
                BytecodeRegister component = context.fieldStorage().loadText(cw, (Text) context.instruction().get(1));
                BytecodeRegister string = cw.writeTarget(TARGETS[148], component);
                context.store(0, string);
            }
            else if (type == InstructionTypes.LOAD_TEXT_STYLE) {
                BytecodeRegister style = context.fieldStorage().loadTextStyle(cw, (TextStyle) context.instruction().get(1));
                context.store(0, style);
            }
            else if (type == InstructionTypes.SET_TEXT_STYLE) {
                BytecodeValue text = context.load(0);
                BytecodeValue style = context.load(1);
                // Effect-only: operand 0 is the text and operand 1 the style; APPEND_TEXT below
                // has the same shape.
                cw.writeTarget(TARGETS[18], text, style);
            }
            else if (type == InstructionTypes.APPEND_TEXT) {
                BytecodeValue text = context.load(0);
                BytecodeValue other = context.load(1);
                cw.writeTarget(TARGETS[19], text, other);
            }
            else if (type == InstructionTypes.FORMAT_ENTITY_TEXT_LIST) {
                BytecodeValue entity = context.load(1);
                BytecodeValue arguments = context.load(2);
                // Operand 1 is the entity and operand 2 the argument list passed with it.
                context.store(0, cw.writeTarget(TARGETS[149], entity, arguments));
            }
            else if (type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
                BytecodeValue player = context.load(0);
                BytecodeValue text = context.load(1);
                // A constant 0 is passed as the third argument after player and text.
                cw.writeTarget(TARGETS[150], player, text, new BytecodeValue.IntegerValue(0));
            }
            else if (type == InstructionTypes.SEND_ACTIONBAR) {
                BytecodeValue player = context.load(0);
                // Each packet-sending SEND_* branch gets a connection from the player via
                // TARGETS[151], builds a packet object, and sends it through TARGETS[153]. Only
                // the packet target and its arguments differ.
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[152], text);
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.SEND_TITLE) {
                BytecodeValue player = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[154], text);
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.SEND_SUBTITLE) {
                BytecodeValue player = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                BytecodeValue text = context.load(1);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[155], text);
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.SEND_TITLES_CLEAR) {
                BytecodeValue player = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                // CLEAR and RESET share TARGETS[156] and differ only in the int constant: 0 for
                // CLEAR, 1 for RESET.
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[156], new BytecodeValue.IntegerValue(0));
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.SEND_TITLES_RESET) {
                BytecodeValue player = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[156], new BytecodeValue.IntegerValue(1));
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.SEND_TITLES_TIMES) {
                BytecodeValue player = context.load(0);
                BytecodeRegister connection = cw.writeTarget(TARGETS[151], player);
                BytecodeValue fadeIn = context.load(1);
                BytecodeValue stay = context.load(2);
                BytecodeValue fadeOut = context.load(3);
                // fadeIn, stay and fadeOut come from operands 1, 2 and 3 and are passed in that
                // order.
                BytecodeRegister packet = cw.newObjectCreate(TARGETS[157], fadeIn, stay, fadeOut);
                cw.writeTarget(TARGETS[153], connection, packet);
            }
            else if (type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
                // TARGETS[158] is applied to operand 0, then TARGETS[159] to that result and
                // operands 1 through 6. A zero result jumps to the label in operand 7.
                BytecodeRegister entity = cw.writeTarget(TARGETS[158], context.load(0));
                BytecodeRegister offset = cw.writeTarget(TARGETS[159], entity, context.load(1),
                        context.load(2), context.load(3), context.load(4), context.load(5), context.load(6));
                BytecodeLabel label = context.mapLabel(7);
                cw.conditionalJump(JumpCondition.EQ, offset, new BytecodeValue.IntegerValue(0), label);
            }
            else if (type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
                // Builds a new TARGETS[160] object from operand 0. TARGETS[162] is then applied
                // twice: first with TARGETS[161] and operand 1, then with TARGETS[163] and the
                // TARGETS[69] position of operand 1, the same target GET_ENTITY_POSITION uses.
                // That result goes with the TARGETS[164] value to TARGETS[165]. The result of
                // TARGETS[165] and the constant predicate from raw operand 3 go to TARGETS[166],
                // and a nonzero result jumps to operand 2's label.
                BytecodeRegister emptySelector = cw.newObjectCreate(TARGETS[160], context.load(0));
                BytecodeRegister withWorld = cw.writeTarget(TARGETS[161]);
                BytecodeRegister fullSelector = cw.writeTarget(TARGETS[162], emptySelector, withWorld, context.load(1));
                BytecodeRegister commandSource = cw.writeTarget(TARGETS[163]);
                BytecodeRegister positionOverwrite = cw.writeTarget(TARGETS[69], context.load(1));
                BytecodeRegister commandSourceWithPosition = cw.writeTarget(TARGETS[162], fullSelector, commandSource, positionOverwrite);
                BytecodeRegister selectorResultWrapper = cw.writeTarget(TARGETS[164]);
                BytecodeRegister selectorResult = cw.writeTarget(TARGETS[165], commandSourceWithPosition, selectorResultWrapper);
                BytecodeRegister selectorResultRegister = cw.createRegister();
                // The selector result is held in a register and passed on through cloneValue, the
                // same register pattern used by the other multi-step branches.
                cw.setValue(selectorResultRegister, selectorResult);
                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[166], predicate, cw.cloneValue(selectorResultRegister));
                cw.conditionalJump(JumpCondition.NE, predicateResult, new BytecodeValue.IntegerValue(0),
                        context.mapLabel(2));
            }
            else if (type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
                // Identical to the branch above except the jump uses EQ 0, so it jumps when the
                // predicate result is zero.
                BytecodeRegister emptySelector = cw.newObjectCreate(TARGETS[160], context.load(0));
                BytecodeRegister withWorld = cw.writeTarget(TARGETS[161]);
                BytecodeRegister fullSelector = cw.writeTarget(TARGETS[162], emptySelector, withWorld, context.load(1));
                BytecodeRegister commandSource = cw.writeTarget(TARGETS[163]);
                BytecodeRegister positionOverwrite = cw.writeTarget(TARGETS[69], context.load(1));
                BytecodeRegister commandSourceWithPosition = cw.writeTarget(TARGETS[162], fullSelector, commandSource, positionOverwrite);
                BytecodeRegister selectorResultWrapper = cw.writeTarget(TARGETS[164]);
                BytecodeRegister selectorResult = cw.writeTarget(TARGETS[165], commandSourceWithPosition, selectorResultWrapper);
                BytecodeRegister selectorResultRegister = cw.createRegister();
                cw.setValue(selectorResultRegister, selectorResult);
                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[166], predicate, cw.cloneValue(selectorResultRegister));
                cw.conditionalJump(JumpCondition.EQ, predicateResult, new BytecodeValue.IntegerValue(0),
                        context.mapLabel(2));
            }
            else if (type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
                // Differs from the selector variant in three ways. The second TARGETS[162] call
                // takes operand 2 directly instead of a position derived from operand 1. The
                // wrapper comes from TARGETS[167] instead of TARGETS[164]. The predicate and label
                // move to raw operand 4 and operand 3.
                BytecodeRegister emptySelector = cw.newObjectCreate(TARGETS[160], context.load(0));
                BytecodeRegister withWorld = cw.writeTarget(TARGETS[161]);
                BytecodeRegister fullSelector = cw.writeTarget(TARGETS[162], emptySelector, withWorld, context.load(1));
                BytecodeRegister commandSource = cw.writeTarget(TARGETS[163]);
                BytecodeRegister positionOverwrite = cw.writeTarget(TARGETS[162], fullSelector, commandSource, context.load(2));
                BytecodeRegister selectorResultWrapper = cw.writeTarget(TARGETS[167]);
                BytecodeRegister commandResult = cw.writeTarget(TARGETS[165], positionOverwrite, selectorResultWrapper);
                BytecodeRegister commandResultRegister = cw.createRegister();
                cw.setValue(commandResultRegister, commandResult);
                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[166], predicate, cw.cloneValue(commandResultRegister));
                cw.conditionalJump(JumpCondition.NE, predicateResult, new BytecodeValue.IntegerValue(0),
                        context.mapLabel(3));
            }
            else if (type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
                // Complement of the branch above: same emitted calls, but EQ 0 jumps to operand
                // 3's label when the predicate result is zero.
                BytecodeRegister emptySelector = cw.newObjectCreate(TARGETS[160], context.load(0));
                BytecodeRegister withWorld = cw.writeTarget(TARGETS[161]);
                BytecodeRegister fullSelector = cw.writeTarget(TARGETS[162], emptySelector, withWorld, context.load(1));
                BytecodeRegister commandSource = cw.writeTarget(TARGETS[163]);
                BytecodeRegister positionOverwrite = cw.writeTarget(TARGETS[162], fullSelector, commandSource, context.load(2));
                BytecodeRegister selectorResultWrapper = cw.writeTarget(TARGETS[167]);
                BytecodeRegister commandResult = cw.writeTarget(TARGETS[165], positionOverwrite, selectorResultWrapper);
                BytecodeRegister commandResultRegister = cw.createRegister();
                cw.setValue(commandResultRegister, commandResult);
                BytecodeRegister predicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
                BytecodeRegister predicateResult = cw.writeTarget(TARGETS[166], predicate, cw.cloneValue(commandResultRegister));
                cw.conditionalJump(JumpCondition.EQ, predicateResult, new BytecodeValue.IntegerValue(0),
                        context.mapLabel(3));
            }
            else {
                // Returning false reports that this emitter did not handle the instruction type.
                return false;
            }
            // Reached after every matched branch, including SET_WEATHER_DYNAMIC when its switch
            // matched no case.
            return true;
        });
    }

}
