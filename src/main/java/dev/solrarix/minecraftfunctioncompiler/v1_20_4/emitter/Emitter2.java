/*
 * Registers one emitter callback that turns a single intermediate-language instruction into
 * generated JVM bytecode for the game server. The callback compares the instruction's type against
 * InstructionTypes constants in one long if-else chain. A matching branch loads operands through
 * the context, writes calls, constructions, casts, arithmetic and jumps through the CodeWriter,
 * may store a result into an operand slot, and returns true; any other type returns false. Most
 * calls go through entries of EmitterTargets.TARGETS chosen by index, and compile-time data is
 * materialised through the context's field storage. The STATIC_ branches publish named statics
 * that later branches read, so generated code reading "MinecraftServer" and the statics derived
 * from it depends on those values having been put first.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter;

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
 * Holds only the static registration method and no fields, so all per-instruction state lives in
 * the context handed to the callback.
 */
public class Emitter2 {

	/**
	 * Registers the lambda with EmitterInstructions; the registration writes no code itself, and
	 * code is emitted only when the lambda is invoked with a context.
	 */
	public static void registerInstructionEmitters() {
		// Operand convention used throughout: slot 0 is usually the destination written by
		// context.store and higher slots are inputs read by context.load. Side-effect instructions
		// instead read their first input from slot 0, and jump instructions take their branch
		// label from a higher slot through mapLabel. context.instruction().get(n) returns the raw
		// operand object, used for compile-time constants such as enums, coordinates and data
		// locations.
		EmitterInstructions.registerEmitterInstruction(context -> {
			CodeWriter cw = context.codeWriter();
			InstructionType type = context.instruction().type();
			if(type == InstructionTypes.ASSUME_STRING) {
				// The ASSUME_ branches emit only a cast of operand 1 to a fixed type and store it
				// in slot 0, with no runtime type test; the TRY_AS_ branches further down add a
				// branching test before the cast.
				BytecodeValue value = context.load(1);
				BytecodeRegister casted = cw.castType(value, Type.getType(String.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
				// The server value is derived by applying target 36 to the "CommandSourceStack"
				// static and published as "MinecraftServer", which the next four STATIC_ branches
				// and many instruction branches below read back.
				BytecodeValue commandSourceStack = context.getStatic("CommandSourceStack");
				BytecodeRegister server = cw.writeTarget(EmitterTargets.TARGETS[36], commandSourceStack);
				context.putStatic("MinecraftServer", server);
				return true;
			}else if(type == InstructionTypes.STATIC_PLAYER_LIST) {
				// PLAYER_LIST, ALL_WORLDS, SCOREBOARD and COMMAND_STORAGE share one shape: read
				// "MinecraftServer", apply one target (37 to 40), and put the result under its own
				// static name for later readers such as GET_PLAYERS, RESET_SCORE and
				// GET_NBT_STORAGE.
				BytecodeValue server = context.getStatic("MinecraftServer");
				BytecodeRegister playerList = cw.writeTarget(EmitterTargets.TARGETS[37], server);
				context.putStatic("PlayerList", playerList);
				return true;
			}else if(type == InstructionTypes.STATIC_ALL_WORLDS) {
				BytecodeValue server = context.getStatic("MinecraftServer");
				BytecodeRegister allWorlds = cw.writeTarget(EmitterTargets.TARGETS[38], server);
				context.putStatic("AllWorlds", allWorlds);
				return true;
			}else if(type == InstructionTypes.STATIC_SCOREBOARD) {
				BytecodeValue server = context.getStatic("MinecraftServer");
				BytecodeRegister scoreboard = cw.writeTarget(EmitterTargets.TARGETS[39], server);
				context.putStatic("Scoreboard", scoreboard);
				return true;
			}else if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
				BytecodeValue server = context.getStatic("MinecraftServer");
				BytecodeRegister commandStorage = cw.writeTarget(EmitterTargets.TARGETS[40], server);
				context.putStatic("CommandStorage", commandStorage);
				return true;
			}else if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
				BytecodeValue value = context.load(1);
				BytecodeRegister casted = cw.castType(value, Type.getType(class_2168.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.ASSUME_PLAYER) {
				BytecodeValue value = context.load(1);
				BytecodeRegister casted = cw.castType(value, Type.getType(class_3222.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.ASSUME_WORLD) {
				BytecodeValue value = context.load(1);
				BytecodeRegister casted = cw.castType(value, Type.getType(class_3218.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.ASSUME_ENTITY) {
				BytecodeValue value = context.load(1);
				BytecodeRegister casted = cw.castType(value, Type.getType(class_1297.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
				// Builds a value step by step in one register: it starts as operand 1, and each
				// optional operand that is present replaces it with a target applied to the
				// current value and that operand. Example: with operands 2 and 5 set and 3, 4 and
				// 6 null, the emitted code applies target 41 and then target 44, so the order of
				// these checks is the order the modifications take effect.
				var source = context.load(1);
				var stack = cw.createRegister();
				cw.setValue(stack, source);

				// The null test is on the raw operand while compiling, so an absent option emits
				// no code at all rather than a runtime check.
				if(context.instruction().get(2) != null) {
					// The register is read through cloneValue because the update's input and its
					// output both live in the same register.
					var copy = cw.cloneValue(stack);
					var argument = context.load(2);
					var updatedValue = cw.writeTarget(EmitterTargets.TARGETS[41], copy, argument);
					cw.setValue(stack, updatedValue);
				}
				if(context.instruction().get(3) != null) {
					var copy = cw.cloneValue(stack);
					var argument = context.load(3);
					var updatedValue = cw.writeTarget(EmitterTargets.TARGETS[42], copy, argument);
					cw.setValue(stack, updatedValue);
				}
				if(context.instruction().get(4) != null) {
					var copy = cw.cloneValue(stack);
					var argument = context.load(4);
					var updatedValue = cw.writeTarget(EmitterTargets.TARGETS[43], copy, argument);
					cw.setValue(stack, updatedValue);
				}
				if(context.instruction().get(5) != null) {
					var copy = cw.cloneValue(stack);
					var argument = context.load(5);
					var updatedValue = cw.writeTarget(EmitterTargets.TARGETS[44], copy, argument);
					cw.setValue(stack, updatedValue);
				}
				if(context.instruction().get(6) != null) {
					var copy = cw.cloneValue(stack);
					BytecodeValue anchorValue;
					// Operand 6 is never loaded as a runtime value; it is compared with
					// LocationAnchor.EYES while compiling, selecting the constant from target 45
					// for EYES and from target 46 for any other non-null anchor, and that constant
					// is passed to target 47.
					if(context.instruction().get(6) == LocationAnchor.EYES) {
						var eye = cw.writeTarget(EmitterTargets.TARGETS[45]);
						anchorValue = eye;
					}else {
						var feet = cw.writeTarget(EmitterTargets.TARGETS[46]);
						anchorValue = feet;
					}
					var updatedValue = cw.writeTarget(EmitterTargets.TARGETS[47], copy, anchorValue);
					cw.setValue(stack, updatedValue);
				}
				// Slot 0 receives the register after every applied option, or operand 1 unchanged
				// when options 2 to 6 are all null.
				BytecodeRegister copy = cw.cloneValue(stack);
				context.store(0, copy);
				return true;
			}else if(type == InstructionTypes.GET_COMMAND_STACK) {
				// Returns the shared "CommandSourceStack" static itself, not a derived value;
				// MAKE_COMMAND_SOURCE_STACK starts from operand 1 instead.
				var commandSourceStack = context.getStatic("CommandSourceStack");
				context.store(0, commandSourceStack);
				return true;
			}else if(type == InstructionTypes.GET_STACK_ENTITY) {
				// The four GET_STACK_ branches each apply one target (48 to 51) to operand 1 and
				// store the result; only the target index differs.
				var value = context.load(1);
				var entity = cw.writeTarget(EmitterTargets.TARGETS[48], value);
				context.store(0, entity);
				return true;
			}else if(type == InstructionTypes.GET_STACK_POSITION) {
				var value = context.load(1);
				var pos = cw.writeTarget(EmitterTargets.TARGETS[49], value);
				context.store(0, pos);
				return true;
			}else if(type == InstructionTypes.GET_STACK_ROTATION) {
				var value = context.load(1);
				var rot = cw.writeTarget(EmitterTargets.TARGETS[50], value);
				context.store(0, rot);
				return true;
			}else if(type == InstructionTypes.GET_STACK_WORLD) {
				var value = context.load(1);
				var world = cw.writeTarget(EmitterTargets.TARGETS[51], value);
				context.store(0, world);
				return true;
			}else if(type == InstructionTypes.ADD_ENTITY_TAG) {
				// Side effect only: the entity comes from slot 0 and the tag from slot 1, nothing
				// is stored; REMOVE_ENTITY_TAG has the same shape with target 53.
				var entity = context.load(0);
				var tag =  context.load(1);
				var result = cw.writeTarget(EmitterTargets.TARGETS[52], entity, tag);
				return true;
			}else if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
				var entity = context.load(0);
				var tag =  context.load(1);
				var result = cw.writeTarget(EmitterTargets.TARGETS[53], entity, tag);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_TAGS) {
				var entity = context.load(1);
				var tags = cw.writeTarget(EmitterTargets.TARGETS[54], entity);
				context.store(0, tags);
				return true;
			}else if(type == InstructionTypes.GET_PLAYERS) {
				var list = context.getStatic("PlayerList");
				var collection = cw.writeTarget(EmitterTargets.TARGETS[55], list);
				context.store(0, collection);
				return true;
			}else if(type == InstructionTypes.GET_ENTITIES) {
				// Two targets are chained, target 56 on operand 1 and then target 57 on that
				// result, and only the second result reaches slot 0.
				var list = context.load(1);
				var collection = cw.writeTarget(EmitterTargets.TARGETS[56], list);
				var list2 = cw.writeTarget(EmitterTargets.TARGETS[57], collection);
				context.store(0, list2);
				return true;
			}else if(type == InstructionTypes.GET_ENTITIES_INSIDE) {
				// Operands 1 to 8 are passed to target 58 in slot order, the six values from slots
				// 1 to 6 first, then the value from slot 7 and the value from slot 8.
				var empty1 = context.load(1);
				var empty2 = context.load(2);
				var empty3 = context.load(3);
				var empty4 = context.load(4);
				var empty5 = context.load(5);
				var empty6 = context.load(6);
				var predicate = context.load(7);
				var sourceStackOpt = context.load(8);
				var targets = cw.writeTarget(EmitterTargets.TARGETS[58], empty1, empty2, empty3, empty4, empty5, empty6, predicate, sourceStackOpt);
				context.store(0, targets);
				return true;
			}else if(type == InstructionTypes.GET_PLAYER) {
				// Looks up the name from operand 1 in the "PlayerList" static through target 59,
				// so STATIC_PLAYER_LIST must have run in the generated code first.
				var list = context.getStatic("PlayerList");
				var name = context.load(1);
				var entity = cw.writeTarget(EmitterTargets.TARGETS[59], list, name);
				context.store(0, entity);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY) {
				var list = context.load(1);
				// The UUID is a compile-time constant in operand 2, materialised by
				// fieldStorage().loadUUID instead of being loaded as an operand; an operand of
				// another type fails the Java cast with ClassCastException while compiling.
				var uuidVal = context.fieldStorage().loadUUID(cw, (UUID) context.instruction().get(2));
				var entity = cw.writeTarget(EmitterTargets.TARGETS[60], list, uuidVal);
				context.store(0, entity);
				return true;
			}else if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
				// Three steps: target 61 on the "Scoreboard" static, target 62 on that result, and
				// a new object from constructor target 63 taking the second result; the
				// constructed object is what slot 0 receives.
				var scoreboard = context.getStatic("Scoreboard");
				var holders = cw.writeTarget(EmitterTargets.TARGETS[61], scoreboard);
				var holdersEntryList = cw.writeTarget(EmitterTargets.TARGETS[62], holders);
				var holdersStringList = cw.newObjectCreate(EmitterTargets.TARGETS[63], holdersEntryList);
				context.store(0, holdersStringList);
				return true;
			}else if(type == InstructionTypes.GET_OBJECTIVE) {
				var scoreboard = context.getStatic("Scoreboard");
				var name = context.load(1);
				var objective = cw.writeTarget(EmitterTargets.TARGETS[64], scoreboard, name);
				context.store(0, objective);
				return true;
			}else if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
				var objective = context.load(1);
				var holder = cw.writeTarget(EmitterTargets.TARGETS[65], objective);
				context.store(0, holder);
				return true;
			}else if(type == InstructionTypes.GET_SCORE_VALUE) {
				var data = context.load(1);
				var score = cw.writeTarget(EmitterTargets.TARGETS[66], data);
				context.store(0, score);
				return true;
			}else if(type == InstructionTypes.SET_SCORE) {
				// Side effect only: the score data comes from slot 0 and the new value from slot
				// 1, and target 67 receives them in that order.
				var data = context.load(0);
				var score = context.load(1);
				var result = cw.writeTarget(EmitterTargets.TARGETS[67], data, score);
				return true;
			}else if(type == InstructionTypes.KILL_ENTITY) {
				// Reads the entity from slot 0, not slot 1, because there is no result to store.
				var entity = context.load(0);
				var result = cw.writeTarget(EmitterTargets.TARGETS[68], entity);
				return true;
			}else if(type == InstructionTypes.MAP_ENTITY_TYPE) {
				// Operand 1 is a compile-time DataLocation whose resolution is delegated to
				// fieldStorage().loadEntityType rather than a TARGETS entry.
				var location = (DataLocation) context.instruction().get(1);
				var type2 = context.fieldStorage().loadEntityType(cw, location);
				context.store(0, type2);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_TYPE) {
				var entity = context.load(1);
				var type2 = cw.writeTarget(EmitterTargets.TARGETS[69], entity);
				context.store(0, type2);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_POSITION) {
				var entity = context.load(1);
				var pos = cw.writeTarget(EmitterTargets.TARGETS[70], entity);
				context.store(0, pos);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_ROTATION) {
				var entity = context.load(1);
				var rot = cw.writeTarget(EmitterTargets.TARGETS[71], entity);
				context.store(0, rot);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_ALIVE) {
				var entity = context.load(1);
				var alive = cw.writeTarget(EmitterTargets.TARGETS[72], entity);
				context.store(0, alive);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_NBT) {
				var entity = context.load(1);
				// A fresh object from constructor target 73 is created before target 74 and passed
				// as its second argument; GET_ITEM_NBT and GET_NBT_FROM_COMPOUND_OR_CREATE use the
				// same constructor target.
				var compound = cw.newObjectCreate(EmitterTargets.TARGETS[73]);
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[74], entity, compound);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
				// Chains target 75 on operand 1 with target 76 on that result, and stores only the
				// second.
				var entity = context.load(1);
				var stack = cw.writeTarget(EmitterTargets.TARGETS[75], entity);
				var item = cw.writeTarget(EmitterTargets.TARGETS[76], stack);
				context.store(0, item);
				return true;
			}else if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
				var stack = context.load(1);
				var isEmpty = cw.writeTarget(EmitterTargets.TARGETS[77], stack);
				context.store(0, isEmpty);
				return true;
			}else if(type == InstructionTypes.GET_ITEM_NBT) {
				var stack = context.load(1);
				var compound = cw.newObjectCreate(EmitterTargets.TARGETS[73]);
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[78], stack, compound);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.GET_ROTATION_PITCH) {
				// Targets 79 and 80 used here and in the next branch are the same ones
				// APPLY_LOCAL_POSITION_WORLD applies to its rotation operand.
				var rotation = context.load(1);
				var value = cw.writeTarget(EmitterTargets.TARGETS[79], rotation);
				context.store(0, value);
				return true;
			}else if(type == InstructionTypes.GET_ROTATION_YAW) {
				var rotation = context.load(1);
				var value = cw.writeTarget(EmitterTargets.TARGETS[80], rotation);
				context.store(0, value);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_TEAM) {
				var entity = context.load(1);
				var value = cw.writeTarget(EmitterTargets.TARGETS[81], entity);
				context.store(0, value);
				return true;
			}else if(type == InstructionTypes.GET_TEAM_NAME) {
				var team = context.load(1);
				var name = cw.writeTarget(EmitterTargets.TARGETS[82], team);
				context.store(0, name);
				return true;
			}else if(type == InstructionTypes.RESET_SCORE) {
				// Slot 0 is an input here and supplies the objective, while the holder in slot 1
				// is first converted by target 83; target 84 then receives the "Scoreboard"
				// static, the converted holder and the objective, in that order.
				var scoreboard = context.getStatic("Scoreboard");
				var holder = context.load(1);
				var holderText = cw.writeTarget(EmitterTargets.TARGETS[83], holder);
				var objective = context.load(0);
				cw.writeTarget(EmitterTargets.TARGETS[84], scoreboard, holderText, objective);
				return true;
			}else if(type == InstructionTypes.RESET_PLAYER_SCORE) {
				// Same holder conversion through target 83, but the value comes from slot 0 and
				// target 85 takes no objective.
				var scoreboard = context.getStatic("Scoreboard");
				var player = context.load(0);
				var holderText = cw.writeTarget(EmitterTargets.TARGETS[83], player);
				cw.writeTarget(EmitterTargets.TARGETS[85], scoreboard, holderText);
				return true;
			}else if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
				// Same argument build as RESET_SCORE but with the holder in slot 2 and the
				// objective in slot 1, and the result goes to slot 0; SCORE_DATA_NO_AUTO_CREATE
				// differs only in using target 87 instead of 86.
				var scoreboard = context.getStatic("Scoreboard");
				var player = context.load(2);
				var holder = cw.writeTarget(EmitterTargets.TARGETS[83], player);
				var objective = context.load(1);
				var data = cw.writeTarget(EmitterTargets.TARGETS[86], scoreboard, holder, objective);
				context.store(0, data);
				return true;
			}else if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
				var scoreboard = context.getStatic("Scoreboard");
				var player = context.load(2);
				var holder = cw.writeTarget(EmitterTargets.TARGETS[83], player);
				var objective = context.load(1);
				var data = cw.writeTarget(EmitterTargets.TARGETS[87], scoreboard, holder, objective);
				context.store(0, data);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_WORLD) {
				var entity = context.load(1);
				var world = cw.writeTarget(EmitterTargets.TARGETS[88], entity);
				// The result of target 88 is cast to class_3218, the same type ASSUME_WORLD casts
				// to, before it is stored.
				var castedWord = cw.castType(world, Type.getType(class_3218.class));
				context.store(0, castedWord);
				return true;
			}else if(type == InstructionTypes.MAP_GAMEMODE) {
				// Chooses one of four constant targets (89 to 92) while compiling from the
				// Gamemode enum in operand 1, and each case returns from the lambda itself. A null
				// operand makes the switch throw NullPointerException.
				switch((Gamemode) context.instruction().get(1)) {
					case SURVIVAL -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[89]);
						context.store(0, value);
						return true;
					}
					case CREATIVE -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[90]);
						context.store(0, value);
						return true;
					}
					case ADVENTURE -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[91]);
						context.store(0, value);
						return true;
					}
					case SPECTATOR -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[92]);
						context.store(0, value);
						return true;
					}
					default -> {
						// Any enum constant without a case aborts compilation here with a
						// RuntimeException naming the value.
						throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
					}
				}
			}else if(type == InstructionTypes.GET_GAMEMODE) {
				// Chains target 93 on operand 1 with target 94 on that result.
				var value = context.load(1);
				var name = cw.writeTarget(EmitterTargets.TARGETS[93], value);
				var fromName = cw.writeTarget(EmitterTargets.TARGETS[94], name);
				context.store(0, fromName);
				return true;
			}else if(type == InstructionTypes.SET_GAMEMODE) {
				// Side effect only: player from slot 0, gamemode value from slot 1, passed to
				// target 95 in that order.
				var player = context.load(0);
				var gamemode = context.load(1);
				var value = cw.writeTarget(EmitterTargets.TARGETS[95], player, gamemode);
				return true;
			}else if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
				var player = context.load(1);
				var advancements = cw.writeTarget(EmitterTargets.TARGETS[96], player);
				context.store(0, advancements);
				return true;
			}else if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
				var player = context.load(1);
				// The advancement is a compile-time DataLocation from operand 2 resolved through
				// field storage, while the player is a runtime value from slot 1.
				var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction(). get(2));
				var progress = cw.writeTarget(EmitterTargets.TARGETS[97], player, advancement);
				context.store(0, progress);
				return true;
			}else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
				var input = context.load(0);
				// Target 98 yields a flag compared with the integer constant 0: NOT_DONE jumps to
				// the label from operand 1 when it equals 0, and JUMP_IF_ADVANCEMENT_DONE below
				// jumps when it differs. Example: a flag of 1 falls through here and branches in
				// the DONE variant.
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[98], input);
				var falseValue = new BytecodeValue.IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, isDone, falseValue, context.mapLabel(1));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
				var input = context.load(0);
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[98], input);
				var falseValue = new BytecodeValue.IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, isDone, falseValue, context.mapLabel(1));
				return true;
			}else if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
				var advancement = context.load(1);
				var criterion = context.load(2);
				var progress = cw.writeTarget(EmitterTargets.TARGETS[99], advancement, criterion);
				context.store(0, progress);
				return true;
			}else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
				var input = context.load(0);
				// Same pair of comparisons as the advancement jumps above, using target 100 on the
				// criterion progress in slot 0.
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[100], input);
				var falseValue = new BytecodeValue.IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, isDone, falseValue, context.mapLabel(1));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
				var input = context.load(0);
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[100], input);
				var falseValue = new BytecodeValue.IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, isDone, falseValue, context.mapLabel(1));
				return true;
			}else if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
				var player = context.load(0);
				// Arguments are ordered player from slot 0, advancement resolved from compile-time
				// operand 2, then criterion from slot 1; REVOKE_ADVANCEMENT_CRITERION uses the
				// same order with target 102.
				var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
				var criterion = context.load(1);
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[101], player, advancement, criterion);
				return true;
			}else if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
				var player = context.load(0);
				var advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
				var criterion = context.load(1);
				var isDone = cw.writeTarget(EmitterTargets.TARGETS[102], player, advancement, criterion);
				return true;
			}else if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
				// The entity comes from slot 0 and passes through target 103 before target 104
				// combines it with the attribute resolved from compile-time operand 2.
				var entity = context.load(0);
				var living = cw.writeTarget(EmitterTargets.TARGETS[103], entity);
				var attribute = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
				var instance = cw.writeTarget(EmitterTargets.TARGETS[104], living, attribute);
				// The result goes to slot 1, the reverse of most getters in this file, which store
				// into slot 0.
				context.store(1, instance);
				return true;
			}else if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
				var instance = context.load(0);
				var value = context.load(1);
				var result = cw.writeTarget(EmitterTargets.TARGETS[105], instance, value);
				return true;
			}else if(type == InstructionTypes.SET_WEATHER_STATIC) {
				// Target 106 on the server yields the world value that receives target 107; the
				// tick counts come from slots 0 and 1 at runtime.
				var server = context.getStatic("MinecraftServer");
				var worldServer = cw.writeTarget(EmitterTargets.TARGETS[106], server);
				var clearTicks = context.load(0);
				var rainTicks = context.load(1);
				// The two booleans in operands 2 and 3 are fixed while compiling as 1 or 0.
				// Example: raining true and thundering false become constants 1 and 0 as the
				// fourth and fifth arguments of target 107; a null operand throws
				// NullPointerException on unboxing.
				var raining = new BytecodeValue.IntegerValue(((Boolean) context.instruction().get(2)) ? 1 : 0);
				var thundering = new BytecodeValue.IntegerValue(((Boolean) context.instruction().get(3)) ? 1 : 0);
				cw.writeTarget(EmitterTargets.TARGETS[107], worldServer, clearTicks, rainTicks, raining, thundering);
				return true;
			}else if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
				// Reads the enum from operand 0 while compiling. Each case calls target 107 with
				// the same five-argument shape as SET_WEATHER_STATIC, and its duration is target
				// 110 applied to a case-specific constant target (108, 111 or 112) and to target
				// 109 of a second world lookup. The switch has no default, so a value without a
				// case emits nothing and still returns true, and a null operand throws
				// NullPointerException.
				switch((SetRandomizedWeatherData) context.instruction().get(0)) {
					case CLEAR -> {
						var server = context.getStatic("MinecraftServer");
						var worldServer = cw.writeTarget(EmitterTargets.TARGETS[106], server);
						// For CLEAR the combined duration goes into the second argument, where
						// SET_WEATHER_STATIC passes slot 0, and the third, fourth and fifth
						// arguments are all 0.
						var weatherTime = cw.writeTarget(EmitterTargets.TARGETS[108]);
						// The world is looked up a second time for target 109 while the first
						// lookup is kept as the first argument of the final target 107 call.
						var server2 = context.getStatic("MinecraftServer");
						var worldServer2 = cw.writeTarget(EmitterTargets.TARGETS[106], server2);
						var weatherTimeOther = cw.writeTarget(EmitterTargets.TARGETS[109], worldServer2);
						var minWeatherTime = cw.writeTarget(EmitterTargets.TARGETS[110], weatherTime, weatherTimeOther);
						var rainTicks = new BytecodeValue.IntegerValue(0);
						var raining = new BytecodeValue.IntegerValue(0);
						var thundering = new BytecodeValue.IntegerValue(0);
						cw.writeTarget(EmitterTargets.TARGETS[107], worldServer, minWeatherTime, rainTicks, raining, thundering);
						break;
					}
					case RAIN -> {
						var server = context.getStatic("MinecraftServer");
						var worldServer = cw.writeTarget(EmitterTargets.TARGETS[106], server);
						// For RAIN the second argument is 0 and the combined duration takes the
						// third, where SET_WEATHER_STATIC passes slot 1, with flags 1 and 0.
						var clearTicks = new BytecodeValue.IntegerValue(0);
						var weatherTime = cw.writeTarget(EmitterTargets.TARGETS[111]);
						var server2 = context.getStatic("MinecraftServer");
						var worldServer2 = cw.writeTarget(EmitterTargets.TARGETS[106], server2);
						var weatherTimeOther = cw.writeTarget(EmitterTargets.TARGETS[109], worldServer2);
						var minWeatherTime = cw.writeTarget(EmitterTargets.TARGETS[110], weatherTime, weatherTimeOther);
						var raining = new BytecodeValue.IntegerValue(1);
						var thundering = new BytecodeValue.IntegerValue(0);
						cw.writeTarget(EmitterTargets.TARGETS[107], worldServer, clearTicks, minWeatherTime, raining, thundering);
						break;
					}
					case THUNDER -> {
						var server = context.getStatic("MinecraftServer");
						var worldServer = cw.writeTarget(EmitterTargets.TARGETS[106], server);
						var clearTicks = new BytecodeValue.IntegerValue(0);
						// THUNDER differs from RAIN only in constant target 112 and in setting
						// both flags to 1.
						var weatherTime = cw.writeTarget(EmitterTargets.TARGETS[112]);
						var server2 = context.getStatic("MinecraftServer");
						var worldServer2 = cw.writeTarget(EmitterTargets.TARGETS[106], server2);
						var weatherTimeOther = cw.writeTarget(EmitterTargets.TARGETS[109], worldServer2);
						var minWeatherTime = cw.writeTarget(EmitterTargets.TARGETS[110], weatherTime, weatherTimeOther);
						var raining = new BytecodeValue.IntegerValue(1);
						var thundering = new BytecodeValue.IntegerValue(1);
						cw.writeTarget(EmitterTargets.TARGETS[107], worldServer, clearTicks, minWeatherTime, raining, thundering);
						break;
					}
				}
				// Reached after each case's break, so the branch reports the instruction as
				// handled whichever case ran.
				return true;
			}else if(type == InstructionTypes.MAP_DIFFICULTY) {
				// Same compile-time selection as MAP_GAMEMODE, using the Difficulty enum in
				// operand 1 and constant targets 113 to 116; a missing case throws a
				// RuntimeException and a null operand a NullPointerException.
				switch((Difficulty) context.instruction().get(1)) {
					case PEACEFUL -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[113]);
						context.store(0, value);
						return true;
					}
					case EASY -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[114]);
						context.store(0, value);
						return true;
					}
					case NORMAL -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[115]);
						context.store(0, value);
						return true;
					}
					case HARD -> {
						var value = cw.writeTarget(EmitterTargets.TARGETS[116]);
						context.store(0, value);
						return true;
					}
					default -> {
						throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
					}
				}
			}else if(type == InstructionTypes.SET_DIFFICULTY) {
				var server = context.getStatic("MinecraftServer");
				var a1 = context.load(0);
				// Target 117 receives the server static, the difficulty from slot 0 and this
				// constant integer 1 as its third argument.
				var a2 = new BytecodeValue.IntegerValue(1);
				var result = cw.writeTarget(EmitterTargets.TARGETS[117], server, a1, a2);
				return true;
			}else if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
				var entity = context.load(0);
				cw.writeTarget(EmitterTargets.TARGETS[118], entity);
				return true;
			}else if(type == InstructionTypes.CLEAR_EFFECT) {
				var entity = context.load(0);
				// The effect type is a compile-time DataLocation from operand 1 resolved through
				// field storage, while the entity comes from slot 0.
				var type2 = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));
				cw.writeTarget(EmitterTargets.TARGETS[119], entity, type2);
				return true;
			}else if(type == InstructionTypes.GIVE_EFFECT) {
				// The effect object is built by constructor target 120 from the compile-time
				// effect in operand 2, the runtime values in slots 3 and 4, a constant 0, and the
				// compile-time boolean in operand 5 turned into 1 or 0.
				var entity = context.load(1);
				var type2 = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
				var time = context.load(3);
				var amplifier = context.load(4);
				var ambient = new BytecodeValue.IntegerValue(0);
				var particle = new BytecodeValue.IntegerValue((Boolean) context.instruction().get(5) ? 1 : 0);
				var effect = cw.newObjectCreate(EmitterTargets.TARGETS[120], type2, time, amplifier, ambient, particle);
				var result = context.load(0);
				// Target 121 gets the entity from slot 1, the built effect and the value loaded
				// from slot 0, so slot 0 is an input here rather than a destination.
				cw.writeTarget(EmitterTargets.TARGETS[121], entity, effect, result);
				return true;
			}else if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
				// Both experience adders are side effects on the player in slot 0 with the amount
				// from slot 1; they differ only in target 122 versus 123.
				var player = context.load(0);
				var points = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[122], player, points);
				return true;
			}else if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
				var player = context.load(0);
				var levels = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[123], player, levels);
				return true;
			}else if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
				// Guards target 125 with a runtime comparison: operand 1 is compared against
				// target 124 applied to operand 0, and when it is greater than or equal the code
				// jumps to finish and skips the write. Example: operand 1 at 30 against a target
				// 124 result of 20 skips target 125, while 10 against 20 performs it.
				var finish = cw.createLabel();
				var experience = context.load(1);
				var totalExperience = context.load(0);
				var experienceLevel = cw.writeTarget(EmitterTargets.TARGETS[124], totalExperience);
				cw.conditionalJump(JumpCondition.GE, experience, experienceLevel, finish);
				var player = context.load(0);
				var points = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[125], player, points);
				// Both paths join at finish; neither stores anything.
				cw.label(finish);
				return true;
			}else if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
				var player = context.load(0);
				var levels = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[126], player, levels);
				return true;
			}else if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
				var player = context.load(1);
				var level = cw.writeTarget(EmitterTargets.TARGETS[127], player);
				context.store(0, level);
				return true;
			}else if(type == InstructionTypes.TRY_AS_ENTITY) {
				var variableValue = context.load(1);
				// The TRY_AS_ branches emit a runtime type test of operand 1 through
				// instanceCheckJump with false as its first flag and the label from operand 2; the
				// cast and the store into slot 0 follow it, so they run only on the path that does
				// not take that branch.
				cw.instanceCheckJump(false, variableValue, Type.getType(class_1297.class), context.mapLabel(2));
				// Operand 1 is loaded again for the cast because the first loaded value was passed
				// into the check.
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_1297.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
				var variableValue = context.load(1);
				// Same pattern with class_1309; the TRY_AS_PLAYER, TRY_AS_TRACEABLE_ENTITY and
				// TRY_AS_TARGETING_ENTITY branches below differ only in the class tested and cast
				// to.
				cw.instanceCheckJump(false, variableValue, Type.getType(class_1309.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_1309.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.TRY_AS_PLAYER) {
				var variableValue = context.load(1);
				cw.instanceCheckJump(false, variableValue, Type.getType(class_3222.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_3222.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
				var variableValue = context.load(1);
				cw.instanceCheckJump(false, variableValue, Type.getType(class_8046.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_8046.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
				var variableValue = context.load(1);
				cw.instanceCheckJump(false, variableValue, Type.getType(class_8152.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_8152.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_NAME) {
				var entity = context.load(1);
				// Chains target 128 on the entity with target 129 on that result.
				var name = cw.writeTarget(EmitterTargets.TARGETS[128], entity);
				var text = cw.writeTarget(EmitterTargets.TARGETS[129], name);
				context.store(0, text);
				return true;
			}else if(type == InstructionTypes.GET_VEC3_X) {
				var vec = context.load(1);
				// Targets 130, 131 and 132 read the x, y and z components here and are reused by
				// the distance and position branches below.
				var x = cw.writeTarget(EmitterTargets.TARGETS[130], vec);
				context.store(0, x);
				return true;
			}else if(type == InstructionTypes.GET_VEC3_Y) {
				var vec = context.load(1);
				var y = cw.writeTarget(EmitterTargets.TARGETS[131], vec);
				context.store(0, y);
				return true;
			}else if(type == InstructionTypes.GET_VEC3_Z) {
				var vec = context.load(1);
				var z = cw.writeTarget(EmitterTargets.TARGETS[132], vec);
				context.store(0, z);
				return true;
			}else if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
				// Computes (x1 - x2)² + (y1 - y2)² + (z1 - z2)² for the positions in operands 1
				// and 2, with no square root. Example: (1, 2, 3) and (4, 6, 3) give differences
				// -3, -4 and 0, so slot 0 receives 9 + 16 + 0 = 25.
				var v1x = context.load(1);
				var x = cw.writeTarget(EmitterTargets.TARGETS[130], v1x);
				var v2x = context.load(2);
				var x2 = cw.writeTarget(EmitterTargets.TARGETS[130], v2x);
				var xd = cw.sub(x, x2);
				// Each difference is parked in its own register so it can be read twice for the
				// square through cloneValue instead of being recomputed.
				var xdReg = cw.createRegister();
				cw.setValue(xdReg, xd);

				var v1y = context.load(1);
				var y = cw.writeTarget(EmitterTargets.TARGETS[131], v1y);
				var v2y = context.load(2);
				var y2 = cw.writeTarget(EmitterTargets.TARGETS[131], v2y);
				var yd = cw.sub(y, y2);
				var ydReg = cw.createRegister();
				cw.setValue(ydReg, yd);


				var v1z = context.load(1);
				var z = cw.writeTarget(EmitterTargets.TARGETS[132], v1z);
				var v2z = context.load(2);
				var z2 = cw.writeTarget(EmitterTargets.TARGETS[132], v2z);
				var zd = cw.sub(z, z2);
				var zdReg = cw.createRegister();
				cw.setValue(zdReg, zd);

				// Both factors of each square are separate clones of one register; the sum is
				// built as (x² + y²) + z².
				var v1 = cw.cloneValue(xdReg);
				var v2 = cw.cloneValue(xdReg);
				var xMul = cw.mul(v1, v2);

				var v3 = cw.cloneValue(ydReg);
				var v4 = cw.cloneValue(ydReg);
				var yMul = cw.mul(v3, v4);

				var xyMul = cw.add(xMul, yMul);

				var v5 = cw.cloneValue(zdReg);
				var v6 = cw.cloneValue(zdReg);
				var zMul = cw.mul(v5, v6);

				var distance = cw.add(xyMul, zMul);
				context.store(0, distance);
				return true;
			}else if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
				// Target 133 gets eight arguments in this order: the two rotation components of
				// operand 2 from targets 79 and 80, the x, y and z of the position in operand 1,
				// then three double constants from the WorldCoordinates in operand 4.
				var rot = context.load(2);
				var pitch = cw.writeTarget(EmitterTargets.TARGETS[79], rot);
				var rot2 = context.load(2);
				var yaw = cw.writeTarget(EmitterTargets.TARGETS[80], rot2);
				var pos = context.load(1);
				var x = cw.writeTarget(EmitterTargets.TARGETS[130], pos);
				var pos2 = context.load(1);
				var y1 = cw.writeTarget(EmitterTargets.TARGETS[131], pos2);
				// The y component is the only one adjusted at runtime, by adding operand 3.
				// Example: a position y of 64 with operand 3 at 1.62 passes 65.62 as the fourth
				// argument.
				var yo = context.load(3);
				var y = cw.add(y1, yo);
				var pos3 = context.load(1);
				var z = cw.writeTarget(EmitterTargets.TARGETS[132], pos3);
				// The offsets are baked in as constants while compiling, so operand 4 must hold a
				// WorldCoordinates or the Java cast fails with ClassCastException.
				var xo = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).x());
				var yo2 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).y());
				var zo = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(4)).z());
				var pos4 = cw.writeTarget(EmitterTargets.TARGETS[133], pitch, yaw, x, y, z, xo, yo2, zo);
				context.store(0, pos4);
				return true;
			}else if(type == InstructionTypes.APPLY_POSITION_WORLD) {
				// Each axis is chosen while compiling from the WorldCoordinates in operand 2: a
				// relative axis adds the constant to the matching component of operand 1, an
				// absolute axis uses the constant alone without reading operand 1. Example: x
				// relative 2.5 on a position with x 10 gives 12.5, and absolute y 64 gives 64
				// whatever the position; constructor target 134 then receives x, y and z.
				BytecodeValue x;
				if(((WorldCoordinates) context.instruction().get(2)).isXRelative()) {
					var xOld = context.load(1);
					var x1 = cw.writeTarget(EmitterTargets.TARGETS[130], xOld);
					var x2 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
					x = cw.add(x1, x2);
				}else {
					x = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
				}

				BytecodeValue y;
				if(((WorldCoordinates) context.instruction().get(2)).isYRelative()) {
					var yOld = context.load(1);
					var y1 = cw.writeTarget(EmitterTargets.TARGETS[131], yOld);
					var y2 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
					y = cw.add(y1, y2);
				}else {
					y = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
				}

				BytecodeValue z;
				if(((WorldCoordinates) context.instruction().get(2)).isZRelative()) {
					var zOld = context.load(1);
					var z1 = cw.writeTarget(EmitterTargets.TARGETS[132], zOld);
					var z2 = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
					z = cw.add(z1, z2);
				}else {
					z = new BytecodeValue.DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
				}

				var pos4 = cw.newObjectCreate(EmitterTargets.TARGETS[134], x, y, z);

				context.store(0, pos4);
				return true;
			}else if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
				// Same relative or absolute choice per component from the RotationCoordinates in
				// operand 2, with constants narrowed to float; the old component is read from
				// operand 1 through target 79 for yaw and target 80 for pitch, and constructor
				// target 135 receives yaw then pitch.
				BytecodeValue yaw;
				if(((RotationCoordinates) context.instruction().get(2)).isYawRelative()) {
					var yawOld = context.load(1);
					var yaw1 = cw.writeTarget(EmitterTargets.TARGETS[79], yawOld);
					var yaw2 = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
					yaw = cw.add(yaw1, yaw2);
				}else {
					yaw = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
				}

				BytecodeValue pitch;
				if(((RotationCoordinates) context.instruction().get(2)).isPitchRelative()) {
					var pitchOld = context.load(1);
					var pitch1 = cw.writeTarget(EmitterTargets.TARGETS[80], pitchOld);
					var pitch2 = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
					pitch = cw.add(pitch1, pitch2);
				}else {
					pitch = new BytecodeValue.FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
				}

				var rotation = cw.newObjectCreate(EmitterTargets.TARGETS[135], yaw, pitch);
				context.store(0, rotation);
				return true;
			}else if(type == InstructionTypes.ALIGN_POSITION) {
				// For each axis flagged in the SwizzleArgument of operand 2, the component read
				// from operand 1 passes through target 136, while an unflagged axis keeps the
				// component as read. Operand 1 is loaded once per axis, and constructor target 134
				// builds the result from the three values.
				BytecodeValue x;
				if(((SwizzleArgument) context.instruction().get(2)).x()) {
					var xOld = context.load(1);
					var x1 = cw.writeTarget(EmitterTargets.TARGETS[130], xOld);
					x = cw.writeTarget(EmitterTargets.TARGETS[136], x1);
				}else {
					var xOld = context.load(1);
					x = cw.writeTarget(EmitterTargets.TARGETS[130], xOld);
				}

				BytecodeValue y;
				if(((SwizzleArgument) context.instruction().get(2)).y()) {
					var yOld = context.load(1);
					var y1 = cw.writeTarget(EmitterTargets.TARGETS[131], yOld);
					y = cw.writeTarget(EmitterTargets.TARGETS[136], y1);
				}else {
					var yOld = context.load(1);
					y = cw.writeTarget(EmitterTargets.TARGETS[131], yOld);
				}

				BytecodeValue z;
				if(((SwizzleArgument) context.instruction().get(2)).z()) {
					var zOld = context.load(1);
					var z1 = cw.writeTarget(EmitterTargets.TARGETS[132], zOld);
					z = cw.writeTarget(EmitterTargets.TARGETS[136], z1);
				}else {
					var zOld = context.load(1);
					z = cw.writeTarget(EmitterTargets.TARGETS[132], zOld);
				}

				var pos = cw.newObjectCreate(EmitterTargets.TARGETS[134], x, y, z);

				context.store(0, pos);
				return true;
			}else if(type == InstructionTypes.MERGE_POSITIONS) {
				// Each axis takes an override when its operand (2 for x, 3 for y, 4 for z) is
				// non-null, otherwise the component of the position in operand 1. Example: only
				// operand 3 set gives (base x, operand 3, base z). Overrides go to constructor
				// target 134 without conversion.
				BytecodeValue x;
				if(context.instruction().get(2) != null) {
					var xOld = context.load(2);
					x = xOld;
				}else {
					var xOld = context.load(1);
					x = cw.writeTarget(EmitterTargets.TARGETS[130], xOld);
				}

				BytecodeValue y;
				if(context.instruction().get(3) != null) {
					var yOld = context.load(3);
					y = yOld;
				}else {
					var yOld = context.load(1);
					y = cw.writeTarget(EmitterTargets.TARGETS[131], yOld);
				}

				BytecodeValue z;
				if(context.instruction().get(4) != null) {
					var zOld = context.load(4);
					z = zOld;
				}else {
					var zOld = context.load(1);
					z = cw.writeTarget(EmitterTargets.TARGETS[132], zOld);
				}

				var pos = cw.newObjectCreate(EmitterTargets.TARGETS[134], x, y, z);
				context.store(0, pos);
				return true;
			}else if(type == InstructionTypes.CREATE_POSITION) {
				var x = context.load(1);
				var y = context.load(2);
				var z = context.load(3);

				// Operands 1 to 3 go to constructor target 134 unchanged, with no component reads.
				var pos = cw.newObjectCreate(EmitterTargets.TARGETS[134], x, y, z);
				context.store(0, pos);
				return true;
			}else if(type == InstructionTypes.GET_NBT_STORAGE) {
				var storage = context.getStatic("CommandStorage");
				// The storage id is a compile-time DataLocation resolved through
				// loadResourceLocation and looked up on the "CommandStorage" static with target
				// 137.
				var id = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(1));
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[137], storage, id);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.SET_NBT_STORAGE) {
				var storage = context.getStatic("CommandStorage");
				// For the setter the id comes from operand 0 and the value from slot 1, both
				// passed with the storage to target 138, and nothing is stored.
				var id = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(0));
				var nbt = context.load(1);
				var ignored = cw.writeTarget(EmitterTargets.TARGETS[138], storage, id, nbt);
				return true;
			}else if(type == InstructionTypes.LOAD_NBT_VALUE) {
				// The constant NbtValue in operand 1 is materialised by field storage, with no
				// TARGETS call.
				var nbtRegister = context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1));
				context.store(0, nbtRegister);
				return true;
			}else if(type == InstructionTypes.CLONE_NBT_VALUE) {
				var nbt = context.load(1);
				// Target 139 is applied to operand 1 and its result goes to slot 0, leaving
				// operand 1 in place.
				var clone = cw.writeTarget(EmitterTargets.TARGETS[139], nbt);
				context.store(0, clone);
				return true;
			}else if(type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
				var variableValue = context.load(1);
				// Same test, reload and cast pattern as TRY_AS_ENTITY, here for class_2487 and, in
				// the next branch, class_2499.
				cw.instanceCheckJump(false, variableValue, Type.getType(class_2487.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_2487.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.TRY_AS_NBT_LIST) {
				var variableValue = context.load(1);
				cw.instanceCheckJump(false, variableValue, Type.getType(class_2499.class), context.mapLabel(2));
				var variableValue2 = context.load(1);
				var casted = cw.castType(variableValue2, Type.getType(class_2499.class));
				context.store(0, casted);
				return true;
			}else if(type == InstructionTypes.SET_NBT_IN_COMPOUND) {
				var compound = context.load(0);
				var name = context.load(1);
				var value = context.load(2);
				// Target 3 receives the compound from slot 0, the key from slot 1 and the value
				// from slot 2; GET_NBT_FROM_COMPOUND_OR_CREATE reuses target 3 to insert a new
				// compound.
				cw.writeTarget(EmitterTargets.TARGETS[3], compound, name, value);
				return true;
			}else if(type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
				// Emits a get-or-insert: target 10 reads the key in operand 2 from the compound in
				// operand 1, and when the result is not null the code jumps straight to end.
				// Otherwise a new compound from constructor target 73 replaces the register
				// contents and is written back under the same key with target 3, so later reads of
				// that key return it.
				var compound = context.load(1);
				var name = context.load(2);
				var element = cw.writeTarget(EmitterTargets.TARGETS[10], compound, name);
				// The lookup result is kept in a register because it is read twice, once for the
				// null test and once for the result.
				var nbtElement = cw.createRegister();
				cw.setValue(nbtElement, element);

				var end = cw.createLabel();
				var nbtCheck = cw.cloneValue(nbtElement);
				// The null comparison uses a clone, so the register still holds the found value on
				// the jump path.
				cw.conditionalJump(JumpCondition.NE, nbtCheck, new BytecodeValue.NullValue(), end);
				var newCompound = cw.newObjectCreate(EmitterTargets.TARGETS[73]);
				cw.setValue(nbtElement, newCompound);

				// Compound and key are loaded again because the first loads were passed to target
				// 10.
				var nbtPut = context.load(1);
				var name2 = context.load(2);
				var nbtValue = cw.cloneValue(nbtElement);
				cw.writeTarget(EmitterTargets.TARGETS[3], nbtPut, name2, nbtValue);

				cw.label(end);
				// Slot 0 receives the register read after the end label, which holds either the
				// found value or the newly inserted compound.
				var result = cw.cloneValue(nbtElement);

				context.store(0, result);
				return true;
			}else if(type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
				var compound = context.load(1);
				var name = context.load(2);
				// Plain lookup with target 10 and no insert step, so slot 0 holds whatever target
				// 10 returns, including null.
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[10], compound, name);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.GET_NBT_FROM_LIST) {
				var compound = context.load(1);
				var name = context.load(2);
				// Same shape as the compound lookup but with target 140, passing operand 1 and
				// operand 2 in that order.
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[140], compound, name);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.SET_NBT_IN_LIST) {
				var list = context.load(0);
				var index = context.load(1);
				var value = context.load(2);
				// Target 141 receives the list from slot 0, the index from slot 1 and the value
				// from slot 2.
				var result = cw.writeTarget(EmitterTargets.TARGETS[141], list, index, value);
				var resultValue = new BytecodeValue.IntegerValue(0);
				// A result equal to 0 jumps to the label from operand 3, and any other result
				// falls through.
				cw.conditionalJump(JumpCondition.EQ, result, resultValue, context.mapLabel(3));
				return true;
			}else if(type == InstructionTypes.CREATE_DOUBLE_TAG) {
				var value = context.load(1);
				// The three CREATE_*_TAG branches wrap operand 1 with target 4, 5 or 6
				// respectively.
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[4], value);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.CREATE_FLOAT_TAG) {
				var value = context.load(1);
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[5], value);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.CREATE_INT_TAG) {
				var value = context.load(1);
				var nbt = cw.writeTarget(EmitterTargets.TARGETS[6], value);
				context.store(0, nbt);
				return true;
			}else if(type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
				var list = context.load(0);
				var position = context.load(1);
				// Side effect on the list in slot 0 using the position in slot 1, with nothing
				// stored; the FURTHEST variant uses target 143 instead of 142.
				cw.writeTarget(EmitterTargets.TARGETS[142], list, position);
				return true;
			}else if(type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
				var list = context.load(0);
				var position = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[143], list, position);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_VEHICLE) {
				var entity = context.load(1);
				// The vehicle, target and origin getters each apply one target (144 to 146) to
				// operand 1.
				var vehicle = cw.writeTarget(EmitterTargets.TARGETS[144], entity);
				context.store(0, vehicle);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_TARGET) {
				var entity = context.load(1);
				var target = cw.writeTarget(EmitterTargets.TARGETS[145], entity);
				context.store(0, target);
				return true;
			}else if(type == InstructionTypes.GET_ENTITY_ORIGIN) {
				var entity = context.load(1);
				var origin = cw.writeTarget(EmitterTargets.TARGETS[146], entity);
				context.store(0, origin);
				return true;
			}else if(type == InstructionTypes.GET_ANCHOR_OFFSET) {
				// Stores into slot 0 on both paths: when target 147 on operand 1 equals the
				// constant from target 45, the value MAKE_COMMAND_SOURCE_STACK uses for
				// LocationAnchor.EYES, slot 0 gets target 148 of operand 2 cast to double;
				// otherwise it gets integer 0 cast to double, that is 0.0.
				var end = cw.createLabel();
				var entitySelector = context.load(1);
				var anchor = cw.writeTarget(EmitterTargets.TARGETS[147], entitySelector);
				var eyes = cw.writeTarget(EmitterTargets.TARGETS[45]);
				cw.conditionalJump(JumpCondition.NE, anchor, eyes, end);
				var player = context.load(2);
				var eyeHeight = cw.writeTarget(EmitterTargets.TARGETS[148], player);
				var castValue = cw.castType(eyeHeight, Type.DOUBLE_TYPE);
				context.store(0, castValue);
				var end2 = cw.createLabel();
				// The unconditional jump to end2 keeps the first path from falling into the second
				// store; end2 is bound after that store so both paths rejoin.
				cw.jump(end2);
				cw.label(end);
				var noValue2 = new BytecodeValue.IntegerValue(0);
				var castValue2 = cw.castType(noValue2, Type.DOUBLE_TYPE);
				context.store(0, castValue2);
				cw.label(end2);
				return true;
			}else if(type == InstructionTypes.GET_EYE_HEIGHT) {
				var player = context.load(1);
				// Same target 148 and cast to double as the eyes path of GET_ANCHOR_OFFSET,
				// without the anchor test.
				var height = cw.writeTarget(EmitterTargets.TARGETS[148], player);
				var castValue = cw.castType(height, Type.DOUBLE_TYPE);
				context.store(0, castValue);
				return true;
			}else if(type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
				var objective = context.load(1);
				var criterion = cw.writeTarget(EmitterTargets.TARGETS[149], objective);
				context.store(0, criterion);
				return true;
			}else if(type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
				// Only the name of the compile-time ScoreboardCriterionData reaches field storage.
				var name = ((ScoreboardCriterionData) context.instruction().get(1)).name();
				var criterion = context.fieldStorage().loadScoreboardCriterion(cw, name);
				context.store(0, criterion);
				return true;
			}else if(type == InstructionTypes.SCORE_UNLOCK) {
				var score = context.load(0);
				// Side effect only: target 150 is applied to the score in slot 0 and nothing is
				// stored.
				var result = cw.writeTarget(EmitterTargets.TARGETS[150], score);
				return true;
			}else if(type == InstructionTypes.LOAD_TEXT) {
				var data = (Text) context.instruction().get(1);
				var holder = context.fieldStorage().loadText(cw, data);
				// The compile-time Text from operand 1 is materialised by field storage and then
				// passed through target 151; LOAD_TEXT_STYLE below stores the field-storage value
				// directly.
				var component = cw.writeTarget(EmitterTargets.TARGETS[151], holder);
				context.store(0, component);
				return true;
			}else if(type == InstructionTypes.LOAD_TEXT_STYLE) {
				var style = (TextStyle) context.instruction().get(1);
				var holder = context.fieldStorage().loadTextStyle(cw, style);
				context.store(0, holder);
				return true;
			}else if(type == InstructionTypes.SET_TEXT_STYLE) {
				var text = context.load(0);
				var style = context.load(1);
				// The text in slot 0 is the receiver for target 19 here and target 20 in
				// APPEND_TEXT; nothing is stored.
				cw.writeTarget(EmitterTargets.TARGETS[19], text, style);
				return true;
			}else if(type == InstructionTypes.APPEND_TEXT) {
				var text = context.load(0);
				var append = context.load(1);
				cw.writeTarget(EmitterTargets.TARGETS[20], text, append);
				return true;
			}else if(type == InstructionTypes.FORMAT_ENTITY_TEXT_LIST) {
				var entitySelector = context.load(1);
				var list = context.load(2);
				// Target 152 receives the value from slot 1 and the list from slot 2, in that
				// order.
				var result = cw.writeTarget(EmitterTargets.TARGETS[152], entitySelector, list);
				context.store(0, result);
				return true;
			}else if(type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
				var players = context.load(0);
				var component = context.load(1);
				// Target 153 gets the players from slot 0, the component from slot 1 and a
				// constant 0 as third argument.
				var noOverlay = new BytecodeValue.IntegerValue(0);
				var result = cw.writeTarget(EmitterTargets.TARGETS[153], players, component, noOverlay);
				return true;
			}else if(type == InstructionTypes.SEND_ACTIONBAR) {
				var player = context.load(0);
				// The actionbar, title, subtitle and SEND_TITLES_ branches share a shape: target
				// 154 on the player in slot 0 yields the first argument for target 156, a packet
				// object is built with a branch-specific constructor target, and target 156
				// receives both.
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var component = context.load(1);
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[155], component);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.SEND_TITLE) {
				var player = context.load(0);
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var component = context.load(1);
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[157], component);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.SEND_SUBTITLE) {
				var player = context.load(0);
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var component = context.load(1);
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[158], component);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.SEND_TITLES_CLEAR) {
				var player = context.load(0);
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var reset = new BytecodeValue.IntegerValue(0);
				// Constructor target 159 is shared with SEND_TITLES_RESET; the two differ only in
				// this constant, 0 here and 1 there.
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[159], reset);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.SEND_TITLES_RESET) {
				var player = context.load(0);
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var reset = new BytecodeValue.IntegerValue(1);
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[159], reset);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.SEND_TITLES_TIMES) {
				var player = context.load(0);
				var connection = cw.writeTarget(EmitterTargets.TARGETS[154], player);
				var fadeIn = context.load(1);
				var stay = context.load(2);
				var fadeOut = context.load(3);
				// Constructor target 160 takes the three runtime values from slots 1, 2 and 3 in
				// that order.
				var packet = cw.newObjectCreate(EmitterTargets.TARGETS[160], fadeIn, stay, fadeOut);
				cw.writeTarget(EmitterTargets.TARGETS[156], connection, packet);
				return true;
			}else if(type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
				var entity = context.load(0);
				// Target 161 converts the entity in slot 0, and target 162 receives that value
				// followed by the six values from slots 1 to 6.
				var sourceSelector = cw.writeTarget(EmitterTargets.TARGETS[161], entity);
				var location1 = context.load(1);
				var location2 = context.load(2);
				var location3 = context.load(3);
				var location4 = context.load(4);
				var location5 = context.load(5);
				var location6 = context.load(6);
				var targetSelector = cw.writeTarget(EmitterTargets.TARGETS[162], sourceSelector, location1, location2, location3, location4, location5, location6);
				var resultValue = new BytecodeValue.IntegerValue(0);
				// A result equal to 0 jumps to the label from operand 7, and any other result
				// falls through.
				cw.conditionalJump(JumpCondition.EQ, targetSelector, resultValue, context.mapLabel(7));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
				var entity = context.load(0);
				// Builds an evaluation context for a compile-time predicate and branches on its
				// result. The object from constructor target 163 on the entity is refined twice
				// through target 165, first with constant 164 and operand 1, then with constant
				// 166 and target 70 of operand 1.
				var sourceStack = cw.newObjectCreate(EmitterTargets.TARGETS[163], entity);
				var executedReturnEmpty = cw.writeTarget(EmitterTargets.TARGETS[164]);
				var selector = context.load(1);
				var executed = cw.writeTarget(EmitterTargets.TARGETS[165], sourceStack, executedReturnEmpty, selector);
				var returnedEmpty = cw.writeTarget(EmitterTargets.TARGETS[166]);
				var location = context.load(1);
				var position = cw.writeTarget(EmitterTargets.TARGETS[70], location);
				// The second target 165 step takes its input from the first one, so the two steps
				// must stay in this order.
				var returned = cw.writeTarget(EmitterTargets.TARGETS[165], executed, returnedEmpty, position);
				var selectorValue = cw.writeTarget(EmitterTargets.TARGETS[167]);
				var selection = cw.writeTarget(EmitterTargets.TARGETS[168], returned, selectorValue);
				// The selection is parked in a register and read through a clone for constructor
				// target 169; the combined context from target 171 is parked likewise because it
				// is read twice, once for target 173 and once for target 174.
				var select = cw.createRegister();
				cw.setValue(select, selection);
				var selectRegister = cw.cloneValue(select);
				var selectionContext = cw.newObjectCreate(EmitterTargets.TARGETS[169], selectRegister);
				var emptySelectorValue = cw.writeTarget(EmitterTargets.TARGETS[170]);
				var selectCtx = cw.writeTarget(EmitterTargets.TARGETS[171], selectionContext, emptySelectorValue);
				var selectCtxRegister = cw.createRegister();
				cw.setValue(selectCtxRegister, selectCtx);
				var selectCtxRegister2 = cw.cloneValue(selectCtxRegister);
				// The predicate from the compile-time DataLocation in operand 3 is loaded from
				// field storage once for target 172 and again for target 174.
				var localPredicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				var predLambda = cw.writeTarget(EmitterTargets.TARGETS[172], localPredicate);
				var newCtx = cw.writeTarget(EmitterTargets.TARGETS[173], selectCtxRegister2, predLambda);
				var localPredicateRegister = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				var selectCtxRegister4 = cw.cloneValue(selectCtxRegister);
				var predicate = cw.writeTarget(EmitterTargets.TARGETS[174], localPredicateRegister, selectCtxRegister4);
				var resultValue = new BytecodeValue.IntegerValue(0);
				// A non-zero result from target 174 jumps to the label from operand 2.
				cw.conditionalJump(JumpCondition.NE, predicate, resultValue, context.mapLabel(2));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
				var entity = context.load(0);
				var sourceStack = cw.newObjectCreate(EmitterTargets.TARGETS[163], entity);
				var executedReturnEmpty = cw.writeTarget(EmitterTargets.TARGETS[164]);
				var selector = context.load(1);
				var executed = cw.writeTarget(EmitterTargets.TARGETS[165], sourceStack, executedReturnEmpty, selector);
				var returnedEmpty = cw.writeTarget(EmitterTargets.TARGETS[166]);
				var location = context.load(1);
				var position = cw.writeTarget(EmitterTargets.TARGETS[70], location);
				var returned = cw.writeTarget(EmitterTargets.TARGETS[165], executed, returnedEmpty, position);
				var selectorValue = cw.writeTarget(EmitterTargets.TARGETS[167]);
				var selection = cw.writeTarget(EmitterTargets.TARGETS[168], returned, selectorValue);
				var select = cw.createRegister();
				cw.setValue(select, selection);
				var selectRegister = cw.cloneValue(select);
				var selectionContext = cw.newObjectCreate(EmitterTargets.TARGETS[169], selectRegister);
				var emptySelectorValue = cw.writeTarget(EmitterTargets.TARGETS[170]);
				var selectCtx = cw.writeTarget(EmitterTargets.TARGETS[171], selectionContext, emptySelectorValue);
				var selectCtxRegister = cw.createRegister();
				cw.setValue(selectCtxRegister, selectCtx);
				var selectCtxRegister2 = cw.cloneValue(selectCtxRegister);
				var localPredicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				var predLambda = cw.writeTarget(EmitterTargets.TARGETS[172], localPredicate);
				var newCtx = cw.writeTarget(EmitterTargets.TARGETS[173], selectCtxRegister2, predLambda);
				var localPredicateRegister = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				var selectCtxRegister4 = cw.cloneValue(selectCtxRegister);
				var predicate = cw.writeTarget(EmitterTargets.TARGETS[174], localPredicateRegister, selectCtxRegister4);
				var resultValue = new BytecodeValue.IntegerValue(0);
				// Identical to the SUCCEEDS branch except for this comparison: EQ against 0 jumps
				// when the result is 0, so the label is taken exactly when the SUCCEEDS variant
				// would fall through.
				cw.conditionalJump(JumpCondition.EQ, predicate, resultValue, context.mapLabel(2));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
				var entity = context.load(0);
				var sourceStack = cw.newObjectCreate(EmitterTargets.TARGETS[163], entity);
				var executedReturnEmpty = cw.writeTarget(EmitterTargets.TARGETS[164]);
				var selector = context.load(1);
				var executed = cw.writeTarget(EmitterTargets.TARGETS[165], sourceStack, executedReturnEmpty, selector);
				var returnedEmpty = cw.writeTarget(EmitterTargets.TARGETS[166]);
				// Differs from the selector form in that the second target 165 step receives
				// operand 2 directly instead of target 70 applied to operand 1.
				var location = context.load(2);
				var position = cw.writeTarget(EmitterTargets.TARGETS[165], executed, returnedEmpty, location);
				// Target 168 gets constant 175 here where the selector form uses 167.
				var selectorValue = cw.writeTarget(EmitterTargets.TARGETS[175]);
				var selection = cw.writeTarget(EmitterTargets.TARGETS[168], position, selectorValue);
				var select = cw.createRegister();
				cw.setValue(select, selection);
				var selectRegister = cw.cloneValue(select);
				var selectionContext = cw.newObjectCreate(EmitterTargets.TARGETS[169], selectRegister);
				var emptySelectorValue = cw.writeTarget(EmitterTargets.TARGETS[170]);
				var selectCtx = cw.writeTarget(EmitterTargets.TARGETS[171], selectionContext, emptySelectorValue);
				var selectCtxRegister = cw.createRegister();
				cw.setValue(selectCtxRegister, selectCtx);
				var selectCtxRegister2 = cw.cloneValue(selectCtxRegister);
				// The predicate comes from operand 4 and, below, the label from operand 3, each
				// one slot later than in the selector form.
				var localPredicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				var predLambda = cw.writeTarget(EmitterTargets.TARGETS[172], localPredicate);
				var newCtx = cw.writeTarget(EmitterTargets.TARGETS[173], selectCtxRegister2, predLambda);
				var localPredicateRegister = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				var selectCtxRegister4 = cw.cloneValue(selectCtxRegister);
				var predicate = cw.writeTarget(EmitterTargets.TARGETS[174], localPredicateRegister, selectCtxRegister4);
				var resultValue = new BytecodeValue.IntegerValue(0);
				// A non-zero result jumps; the COMMAND_FAILS branch below repeats this sequence
				// and jumps on a zero result instead.
				cw.conditionalJump(JumpCondition.NE, predicate, resultValue, context.mapLabel(3));
				return true;
			}else if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
				var entity = context.load(0);
				var sourceStack = cw.newObjectCreate(EmitterTargets.TARGETS[163], entity);
				var executedReturnEmpty = cw.writeTarget(EmitterTargets.TARGETS[164]);
				var selector = context.load(1);
				var executed = cw.writeTarget(EmitterTargets.TARGETS[165], sourceStack, executedReturnEmpty, selector);
				var returnedEmpty = cw.writeTarget(EmitterTargets.TARGETS[166]);
				var location = context.load(2);
				var position = cw.writeTarget(EmitterTargets.TARGETS[165], executed, returnedEmpty, location);
				var selectorValue = cw.writeTarget(EmitterTargets.TARGETS[175]);
				var selection = cw.writeTarget(EmitterTargets.TARGETS[168], position, selectorValue);
				var select = cw.createRegister();
				cw.setValue(select, selection);
				var selectRegister = cw.cloneValue(select);
				var selectionContext = cw.newObjectCreate(EmitterTargets.TARGETS[169], selectRegister);
				var emptySelectorValue = cw.writeTarget(EmitterTargets.TARGETS[170]);
				var selectCtx = cw.writeTarget(EmitterTargets.TARGETS[171], selectionContext, emptySelectorValue);
				var selectCtxRegister = cw.createRegister();
				cw.setValue(selectCtxRegister, selectCtx);
				var selectCtxRegister2 = cw.cloneValue(selectCtxRegister);
				var localPredicate = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				var predLambda = cw.writeTarget(EmitterTargets.TARGETS[172], localPredicate);
				var newCtx = cw.writeTarget(EmitterTargets.TARGETS[173], selectCtxRegister2, predLambda);
				var localPredicateRegister = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				var selectCtxRegister4 = cw.cloneValue(selectCtxRegister);
				var predicate = cw.writeTarget(EmitterTargets.TARGETS[174], localPredicateRegister, selectCtxRegister4);
				var resultValue = new BytecodeValue.IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, predicate, resultValue, context.mapLabel(3));
				return true;
			}
			// Any type not listed above reaches this line, and the lambda reports false without
			// having written any code.
			return false;
		});
	}

}
