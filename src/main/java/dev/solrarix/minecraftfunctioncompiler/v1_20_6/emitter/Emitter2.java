/*
 * Turns intermediate-language instructions into bytecode through a single callback that
 * registerInstructionEmitters hands to EmitterInstructions. The callback matches the instruction's
 * type against a long chain of InstructionTypes constants. Each matching branch reads runtime
 * operands with context.load or literal fields with context.instruction().get. It then emits
 * TARGETS entries, casts, arithmetic or jumps through the CodeWriter, stores any result with
 * context.store and returns true. Shared values travel through named static slots.
 * STATIC_MINECRAFT_SERVER fills "MinecraftServer" from "CommandSourceStack", and the PlayerList,
 * AllWorlds, Scoreboard and CommandStorage slots are derived from "MinecraftServer"; several later
 * branches read these slots. An unmatched type returns false.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_6.emitter;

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
import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterInstructions;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.DoubleValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.FloatValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.IntegerValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.NullValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue.StringValue;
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

import static dev.solrarix.minecraftfunctioncompiler.v1_20_6.emitter.EmitterTargets.TARGETS;

/**
 * Holds only the static registration method and keeps no state of its own. All emitted calls come
 * from TARGETS, which is imported statically from EmitterTargets. The indices used here are 3 to
 * 6, 10, and values from 40 up to 179.
 */
public class Emitter2 {

	/**
	 * Registers one callback and emits nothing itself. The callback does its work only when it is
	 * later invoked with a context for a single instruction.
	 */
	public static void registerInstructionEmitters() {
		// The returned boolean tells the caller whether this callback handled the instruction.
		// Types are compared by reference with ==, so the instruction must carry the very
		// InstructionTypes constant. In value-producing branches operand 0 is usually the
		// destination that context.store writes; in effect-only branches operand 0 is usually the
		// first input. The few exceptions are noted where they occur.
		EmitterInstructions.registerEmitterInstruction(context -> {
			CodeWriter cw = context.codeWriter();
			InstructionType type = context.instruction().type();
			// The ASSUME_* branches cast operand 1 to a fixed type with cw.castType and store the
			// result in operand 0. Unlike the TRY_AS_* branches further down, they emit no
			// instance test before the cast.
			if(type == InstructionTypes.ASSUME_STRING) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(String.class));
				context.store(0, dest);
				return true;
			}
			// Derives the "MinecraftServer" slot from the "CommandSourceStack" slot through
			// TARGETS[40]. The four STATIC_* branches below read the slot this branch writes, as
			// do branches such as GET_ITEM_NBT, SET_WEATHER_* and SET_DIFFICULTY.
			if(type == InstructionTypes.STATIC_MINECRAFT_SERVER) {
				BytecodeValue source = context.getStatic("CommandSourceStack");
				BytecodeRegister dest = cw.writeTarget(TARGETS[40], source);
				context.putStatic("MinecraftServer", dest);
				return true;
			}
			if(type == InstructionTypes.STATIC_PLAYER_LIST) {
				BytecodeValue source = context.getStatic("MinecraftServer");
				BytecodeRegister dest = cw.writeTarget(TARGETS[41], source);
				context.putStatic("PlayerList", dest);
				return true;
			}
			if(type == InstructionTypes.STATIC_ALL_WORLDS) {
				BytecodeValue source = context.getStatic("MinecraftServer");
				BytecodeRegister dest = cw.writeTarget(TARGETS[42], source);
				context.putStatic("AllWorlds", dest);
				return true;
			}
			if(type == InstructionTypes.STATIC_SCOREBOARD) {
				BytecodeValue source = context.getStatic("MinecraftServer");
				BytecodeRegister dest = cw.writeTarget(TARGETS[43], source);
				context.putStatic("Scoreboard", dest);
				return true;
			}
			if(type == InstructionTypes.STATIC_COMMAND_STORAGE) {
				BytecodeValue source = context.getStatic("MinecraftServer");
				BytecodeRegister dest = cw.writeTarget(TARGETS[44], source);
				context.putStatic("CommandStorage", dest);
				return true;
			}
			if(type == InstructionTypes.ASSUME_COMMAND_STACK) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_2168.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.ASSUME_PLAYER) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_3222.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.ASSUME_WORLD) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_3218.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.ASSUME_ENTITY) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_1297.class));
				context.store(0, dest);
				return true;
			}
			// Builds a value from operand 1 and then layers optional modifications on it. The
			// working register dest is set once from the base and then replaced step by step.
			if(type == InstructionTypes.MAKE_COMMAND_SOURCE_STACK) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.createRegister();
				cw.setValue(dest, source);
				// Each optional operand from 2 to 6 that is non-null adds one step. dest is
				// cloned, the clone and the loaded operand go to that operand's target (2 to
				// TARGETS[45], 3 to [46], 4 to [47], 5 to [48]), and the result is written back
				// into dest. With only operands 2 and 5 present, the base passes through
				// TARGETS[45] and then TARGETS[48]. With none present, the base is stored
				// unchanged.
				if(context.instruction().get(2) != null) {
					BytecodeRegister copy = cw.cloneValue(dest);
					source = context.load(2);
					copy = cw.writeTarget(TARGETS[45], copy, source);
					cw.setValue(dest, copy);
				}
				if(context.instruction().get(3) != null) {
					BytecodeRegister copy = cw.cloneValue(dest);
					source = context.load(3);
					copy = cw.writeTarget(TARGETS[46], copy, source);
					cw.setValue(dest, copy);
				}
				if(context.instruction().get(4) != null) {
					BytecodeRegister copy = cw.cloneValue(dest);
					source = context.load(4);
					copy = cw.writeTarget(TARGETS[47], copy, source);
					cw.setValue(dest, copy);
				}
				if(context.instruction().get(5) != null) {
					BytecodeRegister copy = cw.cloneValue(dest);
					source = context.load(5);
					copy = cw.writeTarget(TARGETS[48], copy, source);
					cw.setValue(dest, copy);
				}
				if(context.instruction().get(6) != null) {
					BytecodeRegister copy = cw.cloneValue(dest);
					// Operand 6 is compared as a literal rather than loaded. LocationAnchor.EYES
					// selects TARGETS[49], and any other non-null value selects TARGETS[50]. The
					// chosen value is then passed with the current copy to TARGETS[51].
					if(context.instruction().get(6) == LocationAnchor.EYES) {
						source = cw.writeTarget(TARGETS[49]);
					} else {
						source = cw.writeTarget(TARGETS[50]);
					}
					copy = cw.writeTarget(TARGETS[51], copy, source);
					cw.setValue(dest, copy);
				}
				// The stored value is a fresh clone of dest, following the same clone-before-use
				// pattern as the steps above.
				dest = cw.cloneValue(dest);
				context.store(0, dest);
				return true;
			}
			// Stores the "CommandSourceStack" slot directly into operand 0, emitting no call.
			if(type == InstructionTypes.GET_COMMAND_STACK) {
				BytecodeValue source = context.getStatic("CommandSourceStack");
				context.store(0, source);
				return true;
			}
			// The four GET_STACK_* branches each apply a single target, TARGETS[52] to [55] in
			// order, to the value in operand 1.
			if(type == InstructionTypes.GET_STACK_ENTITY) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[52], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_STACK_POSITION) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[53], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_STACK_ROTATION) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[54], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_STACK_WORLD) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[55], source);
				context.store(0, dest);
				return true;
			}
			// Effect-only: operand 0 is the entity and operand 1 the tag, and both go to
			// TARGETS[56]. Nothing is stored. REMOVE_ENTITY_TAG has the same shape with
			// TARGETS[57].
			if(type == InstructionTypes.ADD_ENTITY_TAG) {
				BytecodeValue entity = context.load(0);
				BytecodeValue tag = context.load(1);
				cw.writeTarget(TARGETS[56], entity, tag);
				return true;
			}
			if(type == InstructionTypes.REMOVE_ENTITY_TAG) {
				BytecodeValue entity = context.load(0);
				BytecodeValue tag = context.load(1);
				cw.writeTarget(TARGETS[57], entity, tag);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_TAGS) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[58], source);
				context.store(0, dest);
				return true;
			}
			// Reads the PlayerList slot, which STATIC_PLAYER_LIST writes, and applies TARGETS[59]
			// to it.
			if(type == InstructionTypes.GET_PLAYERS) {
				BytecodeValue source = context.getStatic("PlayerList");
				BytecodeRegister dest = cw.writeTarget(TARGETS[59], source);
				context.store(0, dest);
				return true;
			}
			// Two targets are chained here. TARGETS[60] is applied to operand 1, and TARGETS[61]
			// is applied to that result.
			if(type == InstructionTypes.GET_ENTITIES) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[60], source);
				dest = cw.writeTarget(TARGETS[61], dest);
				context.store(0, dest);
				return true;
			}
			// The player name is a literal field of the instruction and is emitted as a string
			// constant. A non-String operand 1 fails with ClassCastException during compilation,
			// not in the generated code.
			if(type == InstructionTypes.GET_PLAYER) {
				BytecodeValue source = context.getStatic("PlayerList");
				BytecodeValue argument = new StringValue((String) context.instruction().get(1));
				BytecodeRegister dest = cw.writeTarget(TARGETS[62], source, argument);
				context.store(0, dest);
				return true;
			}
			// Operand 1 is a loaded value, while operand 2 is a literal UUID.
			// context.fieldStorage().loadUUID turns the UUID into a register before TARGETS[63]
			// combines the two.
			if(type == InstructionTypes.GET_ENTITY) {
				BytecodeValue source = context.load(1);
				BytecodeRegister argument = context.fieldStorage().loadUUID(cw, (UUID) context.instruction().get(2));
				BytecodeRegister dest = cw.writeTarget(TARGETS[63], source, argument);
				context.store(0, dest);
				return true;
			}
			// Applies TARGETS[64] and then TARGETS[65] to the Scoreboard slot, and passes the
			// result to the constructor described by TARGETS[66]. The new object is what gets
			// stored.
			if(type == InstructionTypes.GET_SCOREBOARD_HOLDERS) {
				BytecodeValue source = context.getStatic("Scoreboard");
				BytecodeRegister dest = cw.writeTarget(TARGETS[64], source);
				dest = cw.writeTarget(TARGETS[65], dest);
				dest = cw.newObjectCreate(TARGETS[66], dest);
				context.store(0, dest);
				return true;
			}
			// The objective name is a literal String in operand 1, emitted as a constant and
			// looked up on the Scoreboard slot through TARGETS[67].
			if(type == InstructionTypes.GET_OBJECTIVE) {
				BytecodeValue source = context.getStatic("Scoreboard");
				BytecodeValue argument = new StringValue((String) context.instruction().get(1));
				BytecodeRegister dest = cw.writeTarget(TARGETS[67], source, argument);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_SCOREBOARD_NAME) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[68], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_SCORE_VALUE) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[69], source);
				context.store(0, dest);
				return true;
			}
			// Effect-only: operand 0 is passed first and operand 1 second to TARGETS[70], and
			// nothing is stored.
			if(type == InstructionTypes.SET_SCORE) {
				BytecodeValue entity = context.load(0);
				BytecodeValue score = context.load(1);
				cw.writeTarget(TARGETS[70], entity, score);
				return true;
			}
			if(type == InstructionTypes.KILL_ENTITY) {
				BytecodeValue entity = context.load(0);
				cw.writeTarget(TARGETS[71], entity);
				return true;
			}
			// Reads no runtime operand. The result comes entirely from the literal DataLocation in
			// operand 1, resolved through field storage.
			if(type == InstructionTypes.MAP_ENTITY_TYPE) {
				BytecodeRegister dest = context.fieldStorage().loadEntityType(cw, (DataLocation) context.instruction().get(1));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_TYPE) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[72], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_POSITION) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[73], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_ROTATION) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[74], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_ALIVE) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[75], source);
				context.store(0, dest);
				return true;
			}
			// Creates a fresh TARGETS[76] object first and passes it with operand 1 to
			// TARGETS[77], whose result is stored. GET_NBT_FROM_COMPOUND_OR_CREATE creates its new
			// tags from the same TARGETS[76].
			if(type == InstructionTypes.GET_ENTITY_NBT) {
				BytecodeValue source = context.load(1);
				BytecodeRegister nbt = cw.newObjectCreate(TARGETS[76]);
				BytecodeRegister dest = cw.writeTarget(TARGETS[77], source, nbt);
				context.store(0, dest);
				return true;
			}
			// Two targets are chained here. TARGETS[78] is applied to operand 1, and TARGETS[79]
			// is applied to its result.
			if(type == InstructionTypes.GET_PLAYER_SELECTED_ITEM) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[78], source);
				dest = cw.writeTarget(TARGETS[79], dest);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_IS_ITEM_EMPTY) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[80], source);
				context.store(0, dest);
				return true;
			}
			// TARGETS[81] is applied to the MinecraftServer slot. That result becomes the second
			// argument to TARGETS[82], after the item loaded from operand 1.
			if(type == InstructionTypes.GET_ITEM_NBT) {
				BytecodeValue item = context.load(1);
				BytecodeValue argument = context.getStatic("MinecraftServer");
				BytecodeRegister registries = cw.writeTarget(TARGETS[81], argument);
				BytecodeRegister dest = cw.writeTarget(TARGETS[82], item, registries);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ROTATION_PITCH) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[83], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ROTATION_YAW) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[84], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_TEAM) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[85], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_TEAM_NAME) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[86], source);
				context.store(0, dest);
				return true;
			}
			// The operand layout differs from the SCORE_DATA branches: the holder is operand 1 and
			// the objective is operand 0, because nothing is stored. The four branches from here
			// through SCORE_DATA_NO_AUTO_CREATE all convert the holder with TARGETS[87] first.
			// Here TARGETS[88] then receives the Scoreboard slot, the converted holder and the
			// objective, in that order.
			if(type == InstructionTypes.RESET_SCORE) {
				BytecodeValue scoreboard = context.getStatic("Scoreboard");
				BytecodeValue holder = context.load(1);
				BytecodeRegister entityName = cw.writeTarget(TARGETS[87], holder);
				BytecodeValue objective = context.load(0);
				cw.writeTarget(TARGETS[88], scoreboard, entityName, objective);
				return true;
			}
			// The holder sits in operand 0 and no objective is involved. TARGETS[89] receives only
			// the Scoreboard slot and the holder converted by TARGETS[87].
			if(type == InstructionTypes.RESET_PLAYER_SCORE) {
				BytecodeValue scoreboard = context.getStatic("Scoreboard");
				BytecodeValue holder = context.load(0);
				BytecodeRegister entityName = cw.writeTarget(TARGETS[87], holder);
				cw.writeTarget(TARGETS[89], scoreboard, entityName);
				return true;
			}
			// Operand 0 receives the result, operand 1 is the objective and operand 2 the holder.
			// The two SCORE_DATA branches are identical except that this one uses TARGETS[90] and
			// the next uses TARGETS[91].
			if(type == InstructionTypes.SCORE_DATA_AUTO_CREATE) {
				BytecodeValue scoreboard = context.getStatic("Scoreboard");
				BytecodeValue holder = context.load(2);
				BytecodeRegister entityName = cw.writeTarget(TARGETS[87], holder);
				BytecodeValue objective = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[90], scoreboard, entityName, objective);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.SCORE_DATA_NO_AUTO_CREATE) {
				BytecodeValue scoreboard = context.getStatic("Scoreboard");
				BytecodeValue holder = context.load(2);
				BytecodeRegister entityName = cw.writeTarget(TARGETS[87], holder);
				BytecodeValue objective = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[91], scoreboard, entityName, objective);
				context.store(0, dest);
				return true;
			}
			// The TARGETS[92] result is cast to class_3218, the same type ASSUME_WORLD casts to,
			// before it is stored.
			if(type == InstructionTypes.GET_ENTITY_WORLD) {
				BytecodeValue entity = context.load(1);
				BytecodeRegister argument = cw.writeTarget(TARGETS[92], entity);
				BytecodeRegister world = cw.castType(argument, Type.getType(class_3218.class));
				context.store(0, world);
				return true;
			}
			// Maps the literal Gamemode in operand 1 to one of TARGETS[93] to [96], so the choice
			// is made at compile time and no runtime branch is emitted. A value outside the four
			// cases throws RuntimeException naming it. A null operand makes the enum switch itself
			// throw NullPointerException.
			if(type == InstructionTypes.MAP_GAMEMODE) {
				switch((Gamemode) context.instruction().get(1)) {
					case SURVIVAL -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[93]);
						context.store(0, dest);
						return true;
					}
					case CREATIVE -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[94]);
						context.store(0, dest);
						return true;
					}
					case ADVENTURE -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[95]);
						context.store(0, dest);
						return true;
					}
					case SPECTATOR -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[96]);
						context.store(0, dest);
						return true;
					}
					default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
				}
			}
			// Two targets are chained here. TARGETS[97] is applied to the player in operand 1, and
			// TARGETS[98] is applied to that result.
			if(type == InstructionTypes.GET_GAMEMODE) {
				BytecodeValue player = context.load(1);
				BytecodeRegister argument = cw.writeTarget(TARGETS[97], player);
				BytecodeRegister dest = cw.writeTarget(TARGETS[98], argument);
				context.store(0, dest);
				return true;
			}
			// Effect-only: the player in operand 0 and the gamemode value in operand 1 are passed
			// to TARGETS[99].
			if(type == InstructionTypes.SET_GAMEMODE) {
				BytecodeValue player = context.load(0);
				BytecodeValue gamemode = context.load(1);
				cw.writeTarget(TARGETS[99], player, gamemode);
				return true;
			}
			if(type == InstructionTypes.GET_PLAYER_ADVANCEMENTS) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[100], source);
				context.store(0, dest);
				return true;
			}
			// The player is a loaded value in operand 1. The advancement is a literal DataLocation
			// in operand 2, resolved with loadAdvancement.
			if(type == InstructionTypes.GET_ADVANCEMENT_PROGRESS) {
				BytecodeValue player = context.load(1);
				BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
				BytecodeRegister dest = cw.writeTarget(TARGETS[101], player, advancement);
				context.store(0, dest);
				return true;
			}
			// Tests TARGETS[102] applied to operand 0 against integer 0 and jumps to the label
			// mapped from operand 1. NOT_DONE jumps when the result equals 0, and the DONE branch
			// below jumps when it differs from 0, so the two are exact opposites.
			if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_NOT_DONE) {
				BytecodeValue advancementProgress = context.load(0);
				BytecodeRegister argument = cw.writeTarget(TARGETS[102], advancementProgress);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, argument, value, context.mapLabel(1));
				return true;
			}
			if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_DONE) {
				BytecodeValue advancementProgress = context.load(0);
				BytecodeRegister argument = cw.writeTarget(TARGETS[102], advancementProgress);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, argument, value, context.mapLabel(1));
				return true;
			}
			// Progress comes from operand 1 and the criterion from operand 2, and both are loaded
			// values passed to TARGETS[103].
			if(type == InstructionTypes.GET_CRITERION_PROGRESS) {
				BytecodeValue advancementProgress = context.load(1);
				BytecodeValue criterion = context.load(2);
				BytecodeRegister dest = cw.writeTarget(TARGETS[103], advancementProgress, criterion);
				context.store(0, dest);
				return true;
			}
			// Same shape as the advancement jumps, but using TARGETS[104]. NOT_DONE jumps on a
			// result equal to 0, and DONE jumps on a result not equal to 0.
			if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_NOT_DONE) {
				BytecodeValue criterionProgress = context.load(0);
				BytecodeRegister argument = cw.writeTarget(TARGETS[104], criterionProgress);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, argument, value, context.mapLabel(1));
				return true;
			}
			if(type == InstructionTypes.JUMP_IF_ADVANCEMENT_CRITERION_DONE) {
				BytecodeValue criterionProgress = context.load(0);
				BytecodeRegister argument = cw.writeTarget(TARGETS[104], criterionProgress);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, argument, value, context.mapLabel(1));
				return true;
			}
			// Operands are mixed here. The player (operand 0) and the criterion (operand 1) are
			// loaded values, while the advancement is the literal DataLocation in operand 2.
			// REVOKE_ADVANCEMENT_CRITERION differs only in using TARGETS[106].
			if(type == InstructionTypes.AWARD_ADVANCEMENT_CRITERION) {
				BytecodeValue player = context.load(0);
				BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
				BytecodeValue criterion = context.load(1);
				cw.writeTarget(TARGETS[105], player, advancement, criterion);
				return true;
			}
			if(type == InstructionTypes.REVOKE_ADVANCEMENT_CRITERION) {
				BytecodeValue player = context.load(0);
				BytecodeRegister advancement = context.fieldStorage().loadAdvancement(cw, (DataLocation) context.instruction().get(2));
				BytecodeValue criterion = context.load(1);
				cw.writeTarget(TARGETS[106], player, advancement, criterion);
				return true;
			}
			// Unlike most value-producing branches, this one reads its input from operand 0 and
			// stores into operand 1. TARGETS[107] is applied to the entity, and its result is
			// combined with the attribute resolved from operand 2 through TARGETS[108].
			if(type == InstructionTypes.GET_ATTRIBUTE_INSTANCE) {
				BytecodeValue entity = context.load(0);
				BytecodeRegister argument = cw.writeTarget(TARGETS[107], entity);
				BytecodeRegister attribute = context.fieldStorage().loadAttribute(cw, (DataLocation) context.instruction().get(2));
				BytecodeRegister attributeInstance = cw.writeTarget(TARGETS[108], argument, attribute);
				context.store(1, attributeInstance);
				return true;
			}
			// The base value is a literal Double from operand 1, emitted as a constant rather than
			// loaded. Unboxing a null there throws NullPointerException during compilation.
			if(type == InstructionTypes.SET_ATTRIBUTE_BASE) {
				BytecodeValue instance = context.load(0);
				BytecodeValue baseValue = new DoubleValue((Double) context.instruction().get(1));
				cw.writeTarget(TARGETS[109], instance, baseValue);
				return true;
			}
			// All four inputs are literal fields in operands 0 to 3, and nothing is loaded or
			// stored. The booleans become int constants 1 or 0, so fields (6000, 0, true, false)
			// produce TARGETS[111] with (level, 6000, 0, 1, 0). level is TARGETS[110] applied to
			// the MinecraftServer slot.
			if(type == InstructionTypes.SET_WEATHER_STATIC) {
				BytecodeValue source = context.getStatic("MinecraftServer");
				BytecodeRegister level = cw.writeTarget(TARGETS[110], source);
				BytecodeValue duration = new IntegerValue((Integer) context.instruction().get(0));
				BytecodeValue clearDuration = new IntegerValue((Integer) context.instruction().get(1));
				BytecodeValue raining = new IntegerValue((Boolean) context.instruction().get(2) ? 1 : 0);
				BytecodeValue thundering = new IntegerValue((Boolean) context.instruction().get(3) ? 1 : 0);
				cw.writeTarget(TARGETS[111], level, duration, clearDuration, raining, thundering);
				return true;
			}
			// Emits the same five-argument TARGETS[111] call as SET_WEATHER_STATIC, but one
			// duration is computed when the code runs. TARGETS[110] on the server passes through
			// TARGETS[113], and TARGETS[114] combines it with a per-case value: TARGETS[115] for
			// RAIN, [112] for CLEAR and [116] for THUNDER. The resulting argument lists are RAIN
			// (level, 0, computed, 1, 0), CLEAR (level, computed, 0, 0, 0) and THUNDER (level, 0,
			// computed, 1, 1).
			if(type == InstructionTypes.SET_WEATHER_DYNAMIC) {
				switch((SetRandomizedWeatherData) context.instruction().get(0)) {
					case RAIN -> {
						BytecodeValue source = context.getStatic("MinecraftServer");
						BytecodeRegister level = cw.writeTarget(TARGETS[110], source);
						BytecodeValue duration = new IntegerValue(0);
						BytecodeRegister argument = cw.writeTarget(TARGETS[115]);
						// A second TARGETS[110] result is derived from the re-read slot for the
						// duration, so level and the duration input each get their own register.
						source = context.getStatic("MinecraftServer");
						BytecodeRegister clearDuration = cw.writeTarget(TARGETS[110], source);
						clearDuration = cw.writeTarget(TARGETS[113], clearDuration);
						clearDuration = cw.writeTarget(TARGETS[114], argument, clearDuration);
						BytecodeValue raining = new IntegerValue(1);
						BytecodeValue thundering = new IntegerValue(0);
						cw.writeTarget(TARGETS[111], level, duration, clearDuration, raining, thundering);
					}
					case CLEAR -> {
						BytecodeValue source = context.getStatic("MinecraftServer");
						BytecodeRegister level = cw.writeTarget(TARGETS[110], source);
						BytecodeRegister argument = cw.writeTarget(TARGETS[112]);
						source = context.getStatic("MinecraftServer");
						BytecodeRegister duration = cw.writeTarget(TARGETS[110], source);
						duration = cw.writeTarget(TARGETS[113], duration);
						duration = cw.writeTarget(TARGETS[114], argument, duration);
						BytecodeValue clearDuration = new IntegerValue(0);
						BytecodeValue raining = new IntegerValue(0);
						BytecodeValue thundering = new IntegerValue(0);
						cw.writeTarget(TARGETS[111], level, duration, clearDuration, raining, thundering);
					}
					case THUNDER -> {
						BytecodeValue source = context.getStatic("MinecraftServer");
						BytecodeRegister level = cw.writeTarget(TARGETS[110], source);
						BytecodeValue duration = new IntegerValue(0);
						BytecodeRegister argument = cw.writeTarget(TARGETS[116]);
						source = context.getStatic("MinecraftServer");
						BytecodeRegister clearDuration = cw.writeTarget(TARGETS[110], source);
						clearDuration = cw.writeTarget(TARGETS[113], clearDuration);
						clearDuration = cw.writeTarget(TARGETS[114], argument, clearDuration);
						BytecodeValue raining = new IntegerValue(1);
						BytecodeValue thundering = new IntegerValue(1);
						cw.writeTarget(TARGETS[111], level, duration, clearDuration, raining, thundering);
					}
				}
				// Reached after any of the three cases. The switch has no default, so any other
				// value emits no code here while the instruction still counts as handled.
				return true;
			}
			// Maps the literal Difficulty in operand 1 to one of TARGETS[117] to [120] at compile
			// time. Unmatched values throw RuntimeException, and null makes the switch throw
			// NullPointerException.
			if(type == InstructionTypes.MAP_DIFFICULTY) {
				switch((Difficulty) context.instruction().get(1)) {
					case PEACEFUL -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[117]);
						context.store(0, dest);
						return true;
					}
					case EASY -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[118]);
						context.store(0, dest);
						return true;
					}
					case NORMAL -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[119]);
						context.store(0, dest);
						return true;
					}
					case HARD -> {
						BytecodeRegister dest = cw.writeTarget(TARGETS[120]);
						context.store(0, dest);
						return true;
					}
					default -> throw new RuntimeException("Failed to match any case: " + context.instruction().get(1));
				}
			}
			// The difficulty value comes from operand 0. The third argument is always the constant
			// 1, so no instruction field can change it.
			if(type == InstructionTypes.SET_DIFFICULTY) {
				BytecodeValue server = context.getStatic("MinecraftServer");
				BytecodeValue difficulty = context.load(0);
				BytecodeValue forceUnlocked = new IntegerValue(1);
				cw.writeTarget(TARGETS[121], server, difficulty, forceUnlocked);
				return true;
			}
			if(type == InstructionTypes.CLEAR_ALL_EFFECTS) {
				BytecodeValue entity = context.load(0);
				cw.writeTarget(TARGETS[122], entity);
				return true;
			}
			// The effect is a literal DataLocation in operand 1, resolved with loadEffect.
			// CLEAR_ALL_EFFECTS above passes only the entity to TARGETS[122].
			if(type == InstructionTypes.CLEAR_EFFECT) {
				BytecodeValue entity = context.load(0);
				BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(1));
				cw.writeTarget(TARGETS[123], entity, effect);
				return true;
			}
			// The target entity is operand 1 and operand 0 is passed last, the reverse of most
			// effect-only branches. A TARGETS[124] object is built from the literal effect (2),
			// duration (3), amplifier (4), a fixed 0, and the flag in operand 5 as 1 or 0. For
			// example, fields (loc, 200, 1, true) give the arguments (effect, 200, 1, 0, 1).
			// TARGETS[125] then receives the entity, that object and operand 0.
			if(type == InstructionTypes.GIVE_EFFECT) {
				BytecodeValue entity = context.load(1);
				BytecodeRegister effect = context.fieldStorage().loadEffect(cw, (DataLocation) context.instruction().get(2));
				BytecodeValue duration = new IntegerValue((Integer) context.instruction().get(3));
				BytecodeValue amplifier = new IntegerValue((Integer) context.instruction().get(4));
				BytecodeValue ambient = new IntegerValue(0);
				BytecodeValue showParticles = new IntegerValue((Boolean) context.instruction().get(5) ? 1 : 0);
				BytecodeRegister argument = cw.newObjectCreate(TARGETS[124], effect, duration, amplifier, ambient, showParticles);
				BytecodeValue source = context.load(0);
				cw.writeTarget(TARGETS[125], entity, argument, source);
				return true;
			}
			// Amounts are literal Integer fields in operand 1, so they are fixed at compile time.
			// ADD_EXPERIENCE_LEVELS and SET_EXPERIENCE_LEVELS below have the same shape with
			// TARGETS[127] and [130].
			if(type == InstructionTypes.ADD_EXPERIENCE_POINTS) {
				BytecodeValue player = context.load(0);
				BytecodeValue exp = new IntegerValue((Integer) context.instruction().get(1));
				cw.writeTarget(TARGETS[126], player, exp);
				return true;
			}
			if(type == InstructionTypes.ADD_EXPERIENCE_LEVELS) {
				BytecodeValue player = context.load(0);
				BytecodeValue exp = new IntegerValue((Integer) context.instruction().get(1));
				cw.writeTarget(TARGETS[127], player, exp);
				return true;
			}
			// Compares the literal amount with TARGETS[128] applied to the player using GE, and
			// jumps to outLabel past the update when the condition holds. So TARGETS[129] runs
			// only on the fall-through path. With a literal of 5 and a current value of 10, the
			// code falls through and calls TARGETS[129]. With a literal of 20 and a current value
			// of 10, it jumps and skips the call.
			if(type == InstructionTypes.SET_EXPERIENCE_POINTS) {
				BytecodeLabel outLabel = cw.createLabel();
				BytecodeValue value = new IntegerValue((Integer) context.instruction().get(1));
				BytecodeValue player = context.load(0);
				BytecodeRegister xpPoints = cw.writeTarget(TARGETS[128], player);
				cw.conditionalJump(JumpCondition.GE, value, xpPoints, outLabel);
				// The player and the literal are fetched again after the jump instead of reusing
				// the values already passed to TARGETS[128] and the comparison.
				player = context.load(0);
				value = new IntegerValue((Integer) context.instruction().get(1));
				cw.writeTarget(TARGETS[129], player, value);
				cw.label(outLabel);
				return true;
			}
			if(type == InstructionTypes.SET_EXPERIENCE_LEVELS) {
				BytecodeValue player = context.load(0);
				BytecodeValue levels = new IntegerValue((Integer) context.instruction().get(1));
				cw.writeTarget(TARGETS[130], player, levels);
				return true;
			}
			if(type == InstructionTypes.GET_EXPERIENCE_LEVEL) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[131], source);
				context.store(0, dest);
				return true;
			}
			// The TRY_AS_* branches emit an instance test of operand 1 against a fixed type that
			// branches to the label mapped from operand 2; the false flag selects the sense of the
			// branch. On the path that falls through, operand 1 is reloaded, cast to the same type
			// and stored in operand 0. Types used: class_1297 here, class_1309, class_3222,
			// class_8046 and class_8152 below.
			if(type == InstructionTypes.TRY_AS_ENTITY) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_1297.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_1297.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.TRY_AS_LIVING_ENTITY) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_1309.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_1309.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.TRY_AS_PLAYER) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_3222.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_3222.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.TRY_AS_TRACEABLE_ENTITY) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_8046.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_8046.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.TRY_AS_TARGETING_ENTITY) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_8152.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_8152.class));
				context.store(0, dest);
				return true;
			}
			// Two targets are chained here. TARGETS[132] is applied to operand 1, and TARGETS[133]
			// is applied to its result.
			if(type == InstructionTypes.GET_ENTITY_NAME) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[132], source);
				dest = cw.writeTarget(TARGETS[133], dest);
				context.store(0, dest);
				return true;
			}
			// TARGETS[134], [135] and [136] are the per-axis targets that the distance, position,
			// alignment and merge branches below reuse: 134 for X, 135 for Y and 136 for Z.
			if(type == InstructionTypes.GET_VEC3_X) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[134], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_VEC3_Y) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[135], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_VEC3_Z) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[136], source);
				context.store(0, dest);
				return true;
			}
			// Emits the squared distance between operands 1 and 2 inline, with no square root.
			// Each axis difference is the operand-1 component minus the operand-2 component, and
			// the squares are summed. For (1, 2, 3) and (4, 6, 3) the differences are -3, -4 and
			// 0, giving 9 + 16 + 0 = 25.
			if(type == InstructionTypes.GET_DISTANCE_SQUARED) {
				BytecodeValue running = context.load(1);
				BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[134], running);
				running = context.load(2);
				running = cw.writeTarget(TARGETS[134], running);
				vec3Numerical = cw.sub(vec3Numerical, running);
				// Each difference gets its own register so it can be cloned twice, once for each
				// factor of its square.
				BytecodeRegister deltaX = cw.createRegister();
				cw.setValue(deltaX, vec3Numerical);
				running = context.load(1);
				vec3Numerical = cw.writeTarget(TARGETS[135], running);
				running = context.load(2);
				running = cw.writeTarget(TARGETS[135], running);
				vec3Numerical = cw.sub(vec3Numerical, running);
				BytecodeRegister deltaY = cw.createRegister();
				cw.setValue(deltaY, vec3Numerical);
				running = context.load(1);
				vec3Numerical = cw.writeTarget(TARGETS[136], running);
				running = context.load(2);
				running = cw.writeTarget(TARGETS[136], running);
				vec3Numerical = cw.sub(vec3Numerical, running);
				BytecodeRegister deltaZ = cw.createRegister();
				cw.setValue(deltaZ, vec3Numerical);
				BytecodeRegister currentDeltalXSqr = cw.cloneValue(deltaX);
				running = cw.cloneValue(deltaX);
				currentDeltalXSqr = cw.mul(currentDeltalXSqr, running);
				BytecodeRegister currentDeltalYSqr = cw.cloneValue(deltaY);
				running = cw.cloneValue(deltaY);
				currentDeltalYSqr = cw.mul(currentDeltalYSqr, running);
				// X² and Y² are added first, and Z² is then added into the same register, which is
				// the value stored in operand 0.
				currentDeltalXSqr = cw.add(currentDeltalXSqr, currentDeltalYSqr);
				BytecodeRegister currentDeltalZSqr = cw.cloneValue(deltaZ);
				running = cw.cloneValue(deltaZ);
				currentDeltalZSqr = cw.mul(currentDeltalZSqr, running);
				currentDeltalXSqr = cw.add(currentDeltalXSqr, currentDeltalZSqr);
				context.store(0, currentDeltalXSqr);
				return true;
			}
			// Passes eight values to TARGETS[137]. The first two are TARGETS[83] and [84] of
			// operand 2, and the next three are the X, Y and Z components of operand 1, with
			// operand 3 added to Y only. The last three are the literal offsets in operand 4. For
			// example, a Y of 64 with operand 3 holding 1.62 passes 65.62 as the fifth argument.
			if(type == InstructionTypes.APPLY_LOCAL_POSITION_WORLD) {
				BytecodeValue source = context.load(2);
				BytecodeRegister vec2 = cw.writeTarget(TARGETS[83], source);
				source = context.load(2);
				BytecodeRegister vec2Y = cw.writeTarget(TARGETS[84], source);
				source = context.load(1);
				BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[134], source);
				source = context.load(1);
				BytecodeRegister update = cw.writeTarget(TARGETS[135], source);
				BytecodeValue argument = context.load(3);
				update = cw.add(update, argument);
				source = context.load(1);
				BytecodeRegister vec3NumericalZ = cw.writeTarget(TARGETS[136], source);
				// The three offsets are read from the WorldCoordinates record at compile time and
				// emitted as double constants.
				argument = new DoubleValue(((WorldCoordinates) context.instruction().get(4)).x());
				BytecodeValue argument2 = new DoubleValue(((WorldCoordinates) context.instruction().get(4)).y());
				BytecodeValue argument3 = new DoubleValue(((WorldCoordinates) context.instruction().get(4)).z());
				BytecodeRegister ret = cw.writeTarget(TARGETS[137], vec2, vec2Y, vec3Numerical, update, vec3NumericalZ, argument, argument2, argument3);
				context.store(0, ret);
				return true;
			}
			// Builds a new TARGETS[138] object, choosing each axis separately from the
			// WorldCoordinates in operand 2. A relative axis adds the literal offset to that
			// component of operand 1, and an absolute axis uses the literal as is. With base (10,
			// 64, 20) and coordinates X relative +1, Y absolute 70 and Z relative -2, the
			// arguments are (11, 70, 18).
			if(type == InstructionTypes.APPLY_POSITION_WORLD) {
				BytecodeValue argument;
				if(((WorldCoordinates) context.instruction().get(2)).isXRelative()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[134], source);
					BytecodeValue argument11 = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
					vec3Numerical = cw.add(vec3Numerical, argument11);
					argument = vec3Numerical;
				} else {
					argument = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).x());
				}
				BytecodeValue argument2;
				if(((WorldCoordinates) context.instruction().get(2)).isYRelative()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[135], source);
					BytecodeValue argument22 = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
					vec3Numerical = cw.add(vec3Numerical, argument22);
					argument2 = vec3Numerical;
				} else {
					argument2 = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).y());
				}
				BytecodeValue argument3;
				if(((WorldCoordinates) context.instruction().get(2)).isZRelative()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[136], source);
					BytecodeValue argument33 = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
					vec3Numerical = cw.add(vec3Numerical, argument33);
					argument3 = vec3Numerical;
				} else {
					argument3 = new DoubleValue(((WorldCoordinates) context.instruction().get(2)).z());
				}
				BytecodeRegister ret = cw.newObjectCreate(TARGETS[138], argument, argument2, argument3);
				context.store(0, ret);
				return true;
			}
			// Same per-component choice as APPLY_POSITION_WORLD, but for the two floats of
			// TARGETS[139]. When yaw is relative, the first argument is TARGETS[83] of operand 1
			// plus the yaw. When pitch is relative, the second is TARGETS[84] plus the pitch.
			// Absolute components use the literal narrowed to float.
			if(type == InstructionTypes.APPLY_ROTATION_WORLD) {
				BytecodeValue argument;
				if(((RotationCoordinates) context.instruction().get(2)).isYawRelative()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec2 = cw.writeTarget(TARGETS[83], source);
					BytecodeValue argument4 = new FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
					vec2 = cw.add(vec2, argument4);
					argument = vec2;
				} else {
					argument = new FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).yaw());
				}
				BytecodeValue argument2;
				if(((RotationCoordinates) context.instruction().get(2)).isPitchRelative()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec2 = cw.writeTarget(TARGETS[84], source);
					BytecodeValue argument5 = new FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
					vec2 = cw.add(vec2, argument5);
					argument2 = vec2;
				} else {
					argument2 = new FloatValue((float) ((RotationCoordinates) context.instruction().get(2)).pitch());
				}
				BytecodeRegister ret = cw.newObjectCreate(TARGETS[139], argument, argument2);
				context.store(0, ret);
				return true;
			}
			// For each axis flagged in the SwizzleArgument of operand 2, the operand-1 component
			// passes through TARGETS[140]. Unflagged axes pass the component unchanged. All three
			// results build a new TARGETS[138] object, so flags (true, false, true) transform only
			// X and Z.
			if(type == InstructionTypes.ALIGN_POSITION) {
				BytecodeValue argument;
				if(((SwizzleArgument) context.instruction().get(2)).x()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[134], source);
					argument = cw.writeTarget(TARGETS[140], vec3Numerical);
				} else {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[134], source);
					argument = vec3Numerical;
				}
				BytecodeValue argument2;
				if(((SwizzleArgument) context.instruction().get(2)).y()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[135], source);
					argument2 = cw.writeTarget(TARGETS[140], vec3Numerical);
				} else {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[135], source);
					argument2 = vec3Numerical;
				}
				BytecodeValue argument3;
				if(((SwizzleArgument) context.instruction().get(2)).z()) {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[136], source);
					argument3 = cw.writeTarget(TARGETS[140], vec3Numerical);
				} else {
					BytecodeValue source = context.load(1);
					BytecodeRegister vec3Numerical = cw.writeTarget(TARGETS[136], source);
					argument3 = vec3Numerical;
				}
				BytecodeRegister ret = cw.newObjectCreate(TARGETS[138], argument, argument2, argument3);
				context.store(0, ret);
				return true;
			}
			// Each of operands 2, 3 and 4 that is non-null replaces the X, Y or Z component
			// respectively. Otherwise that component is taken from operand 1. If all three are
			// null, the result is a new TARGETS[138] built from operand 1's own components.
			if(type == InstructionTypes.MERGE_POSITIONS) {
				BytecodeValue argument;
				if(context.instruction().get(2) != null) {
					argument = context.load(2);
				} else {
					BytecodeValue source = context.load(1);
					argument = cw.writeTarget(TARGETS[134], source);
				}
				BytecodeValue argument2;
				if(context.instruction().get(3) != null) {
					argument2 = context.load(3);
				} else {
					BytecodeValue source = context.load(1);
					argument2 = cw.writeTarget(TARGETS[135], source);
				}
				BytecodeValue argument3;
				if(context.instruction().get(4) != null) {
					argument3 = context.load(4);
				} else {
					BytecodeValue source = context.load(1);
					argument3 = cw.writeTarget(TARGETS[136], source);
				}
				BytecodeRegister ret = cw.newObjectCreate(TARGETS[138], argument, argument2, argument3);
				context.store(0, ret);
				return true;
			}
			// The literal DataLocation in operand 1 is resolved with loadResourceLocation and
			// passed with the CommandStorage slot to TARGETS[141]. SET_NBT_STORAGE below takes its
			// location from operand 0 and the value from operand 1 instead.
			if(type == InstructionTypes.GET_NBT_STORAGE) {
				BytecodeValue source = context.getStatic("CommandStorage");
				BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(1));
				BytecodeRegister dest = cw.writeTarget(TARGETS[141], source, location);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.SET_NBT_STORAGE) {
				BytecodeValue source = context.getStatic("CommandStorage");
				BytecodeRegister location = context.fieldStorage().loadResourceLocation(cw, (DataLocation) context.instruction().get(0));
				BytecodeValue nbt = context.load(1);
				cw.writeTarget(TARGETS[142], source, location, nbt);
				return true;
			}
			// The literal NbtValue in operand 1 is materialised by field storage, and this branch
			// emits no TARGETS call of its own.
			if(type == InstructionTypes.LOAD_NBT_VALUE) {
				BytecodeRegister dest = context.fieldStorage().loadNbtValue(cw, (NbtValue) context.instruction().get(1));
				context.store(0, dest);
				return true;
			}
			// Applies TARGETS[143] to the value in operand 1 and stores the result as a separate
			// value in operand 0.
			if(type == InstructionTypes.CLONE_NBT_VALUE) {
				BytecodeValue nbt = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[143], nbt);
				context.store(0, dest);
				return true;
			}
			// Same test-then-cast shape as the TRY_AS_* entity branches, checking class_2487 here
			// and class_2499 in TRY_AS_NBT_LIST.
			if(type == InstructionTypes.TRY_AS_NBT_COMPOUND) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_2487.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_2487.class));
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.TRY_AS_NBT_LIST) {
				BytecodeValue source = context.load(1);
				cw.instanceCheckJump(false, source, Type.getType(class_2499.class), context.mapLabel(2));
				source = context.load(1);
				BytecodeRegister dest = cw.castType(source, Type.getType(class_2499.class));
				context.store(0, dest);
				return true;
			}
			// The key is a literal String field. TARGETS[3] receives the compound from operand 0,
			// the key, and the value from operand 2.
			if(type == InstructionTypes.SET_NBT_IN_COMPOUND) {
				BytecodeValue compound = context.load(0);
				BytecodeValue key = new StringValue((String) context.instruction().get(1));
				BytecodeValue nbtValue = context.load(2);
				cw.writeTarget(TARGETS[3], compound, key, nbtValue);
				return true;
			}
			// Looks up the key with TARGETS[10], the same lookup GET_NBT_FROM_COMPOUND uses, and
			// keeps the result in dest.
			if(type == InstructionTypes.GET_NBT_FROM_COMPOUND_OR_CREATE) {
				BytecodeValue compound = context.load(1);
				BytecodeValue key = new StringValue((String) context.instruction().get(2));
				BytecodeRegister tag = cw.writeTarget(TARGETS[10], compound, key);
				BytecodeRegister dest = cw.createRegister();
				cw.setValue(dest, tag);
				BytecodeLabel outLabel = cw.createLabel();
				tag = cw.cloneValue(dest);
				// A non-null tag jumps straight to outLabel. On null, a new TARGETS[76] object
				// replaces the value in dest and is also written into the compound under the same
				// literal key through TARGETS[3].
				cw.conditionalJump(JumpCondition.NE, tag, new NullValue(), outLabel);
				tag = cw.newObjectCreate(TARGETS[76]);
				cw.setValue(dest, tag);
				compound = context.load(1);
				key = new StringValue((String) context.instruction().get(2));
				tag = cw.cloneValue(dest);
				cw.writeTarget(TARGETS[3], compound, key, tag);
				cw.label(outLabel);
				// Both paths meet at outLabel with dest holding either the existing tag or the
				// newly created one, and that value is stored in operand 0.
				dest = cw.cloneValue(dest);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_NBT_FROM_COMPOUND) {
				BytecodeValue compound = context.load(1);
				BytecodeValue key = new StringValue((String) context.instruction().get(2));
				BytecodeRegister dest = cw.writeTarget(TARGETS[10], compound, key);
				context.store(0, dest);
				return true;
			}
			// Applies TARGETS[144] to operand 1. GET_NBT_FROM_LIST below passes the list and a
			// loaded index from operand 2 to TARGETS[145].
			if(type == InstructionTypes.GET_NBT_LIST_SIZE) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[144], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_NBT_FROM_LIST) {
				BytecodeValue source = context.load(1);
				BytecodeValue index = context.load(2);
				BytecodeRegister dest = cw.writeTarget(TARGETS[145], source, index);
				context.store(0, dest);
				return true;
			}
			// Effect branch with a failure exit. The list, index and value come from operands 0 to
			// 2, and when TARGETS[146] returns 0 control jumps to the label mapped from operand 3.
			if(type == InstructionTypes.SET_NBT_IN_LIST) {
				BytecodeValue list = context.load(0);
				BytecodeValue index = context.load(1);
				BytecodeValue nbtValue = context.load(2);
				BytecodeRegister success = cw.writeTarget(TARGETS[146], list, index, nbtValue);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, success, value, context.mapLabel(3));
				return true;
			}
			// The three CREATE_*_TAG branches apply TARGETS[4], [5] and [6] respectively to the
			// loaded value in operand 1.
			if(type == InstructionTypes.CREATE_DOUBLE_TAG) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[4], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.CREATE_FLOAT_TAG) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[5], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.CREATE_INT_TAG) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[6], source);
				context.store(0, dest);
				return true;
			}
			// Effect-only: the list in operand 0 and the position in operand 1 are passed to
			// TARGETS[147]. The FURTHEST variant differs only in using TARGETS[148].
			if(type == InstructionTypes.SORT_LIST_ENTITY_NEAREST) {
				BytecodeValue list = context.load(0);
				BytecodeValue position = context.load(1);
				cw.writeTarget(TARGETS[147], list, position);
				return true;
			}
			if(type == InstructionTypes.SORT_LIST_ENTITY_FURTHEST) {
				BytecodeValue list = context.load(0);
				BytecodeValue position = context.load(1);
				cw.writeTarget(TARGETS[148], list, position);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_VEHICLE) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[149], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_TARGET) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[150], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ENTITY_ORIGIN) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[151], source);
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.GET_ANCHOR_OFFSET) {
				// Eye height when the anchor is EYES, otherwise zero
				BytecodeLabel outLabel = cw.createLabel();
				BytecodeValue source = context.load(1);
				// Compares TARGETS[152] of operand 1 with TARGETS[49], the value
				// MAKE_COMMAND_SOURCE_STACK uses for LocationAnchor.EYES. When they differ,
				// control jumps to outLabel and the zero path.
				BytecodeRegister locationAnchor = cw.writeTarget(TARGETS[152], source);
				BytecodeRegister otherLocationAnchor = cw.writeTarget(TARGETS[49]);
				cw.conditionalJump(JumpCondition.NE, locationAnchor, otherLocationAnchor, outLabel);
				source = context.load(2);
				locationAnchor = cw.writeTarget(TARGETS[153], source);
				locationAnchor = cw.castType(locationAnchor, Type.DOUBLE_TYPE);
				context.store(0, locationAnchor);
				// Both paths store into operand 0, so the first path must jump over the zero path
				// to outLabel2 or its result would be overwritten.
				BytecodeLabel outLabel2 = cw.createLabel();
				cw.jump(outLabel2);
				cw.label(outLabel);
				BytecodeValue value = new IntegerValue(0);
				// Integer 0 is cast to double so both paths store the same type.
				locationAnchor = cw.castType(value, Type.DOUBLE_TYPE);
				context.store(0, locationAnchor);
				cw.label(outLabel2);
				return true;
			}
			// Makes the same TARGETS[153] call as GET_ANCHOR_OFFSET's non-zero path, also widened
			// to double, but without any anchor test.
			if(type == InstructionTypes.GET_EYE_HEIGHT) {
				BytecodeValue source = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[153], source);
				source = cw.castType(dest, Type.DOUBLE_TYPE);
				context.store(0, source);
				return true;
			}
			if(type == InstructionTypes.GET_OBJECTIVE_CRITERION) {
				BytecodeValue objective = context.load(1);
				BytecodeRegister dest = cw.writeTarget(TARGETS[154], objective);
				context.store(0, dest);
				return true;
			}
			// Resolves the criterion by the name() of the literal ScoreboardCriterionData in
			// operand 1 through field storage.
			if(type == InstructionTypes.MAP_OBJECTIVE_CRITERION) {
				BytecodeRegister dest = context.fieldStorage().loadScoreboardCriterion(cw, ((ScoreboardCriterionData) context.instruction().get(1)).name());
				context.store(0, dest);
				return true;
			}
			if(type == InstructionTypes.SCORE_UNLOCK) {
				BytecodeValue player = context.load(0);
				cw.writeTarget(TARGETS[155], player);
				return true;
			}
			// The literal Text in operand 1 is materialised by field storage, and TARGETS[156] is
			// applied to it before the result is stored.
			if(type == InstructionTypes.LOAD_TEXT) {
				BytecodeRegister text = context.fieldStorage().loadText(cw, (Text) context.instruction().get(1));
				BytecodeRegister dest = cw.writeTarget(TARGETS[156], text);
				context.store(0, dest);
				return true;
			}
			// The third argument is the constant 0, so this branch always passes the same value
			// there. SEND_ACTIONBAR builds and sends an object instead.
			if(type == InstructionTypes.SEND_SYSTEM_MESSAGE) {
				BytecodeValue player = context.load(0);
				BytecodeValue text = context.load(1);
				BytecodeValue showInActionBar = new IntegerValue(0);
				cw.writeTarget(TARGETS[157], player, text, showInActionBar);
				return true;
			}
			// The six SEND_* branches from here on share one shape. TARGETS[158] is applied to the
			// player in operand 0, an object is built with newObjectCreate, and both go to
			// TARGETS[160]. Only the constructed target and its arguments differ: TARGETS[159],
			// [161] and [162] take the text from operand 1.
			if(type == InstructionTypes.SEND_ACTIONBAR) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue text = context.load(1);
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[159], text);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			if(type == InstructionTypes.SEND_TITLE) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue text = context.load(1);
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[161], text);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			if(type == InstructionTypes.SEND_SUBTITLE) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue text = context.load(1);
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[162], text);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			// CLEAR and RESET build the same TARGETS[163] object and differ only in its int
			// argument: 0 here and 1 in SEND_TITLES_RESET.
			if(type == InstructionTypes.SEND_TITLES_CLEAR) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue reset = new IntegerValue(0);
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[163], reset);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			if(type == InstructionTypes.SEND_TITLES_RESET) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue reset = new IntegerValue(1);
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[163], reset);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			// Fade-in, stay and fade-out are literal Integer fields 1 to 3, emitted as constants
			// for the TARGETS[164] object.
			if(type == InstructionTypes.SEND_TITLES_TIMES) {
				BytecodeValue player = context.load(0);
				BytecodeRegister connection = cw.writeTarget(TARGETS[158], player);
				BytecodeValue fadeIn = new IntegerValue((Integer) context.instruction().get(1));
				BytecodeValue stay = new IntegerValue((Integer) context.instruction().get(2));
				BytecodeValue fadeOut = new IntegerValue((Integer) context.instruction().get(3));
				BytecodeRegister packet = cw.newObjectCreate(TARGETS[164], fadeIn, stay, fadeOut);
				cw.writeTarget(TARGETS[160], connection, packet);
				return true;
			}
			// TARGETS[165] of the entity and the six loaded bounds in operands 1 to 6 go to
			// TARGETS[166]. A result equal to 0 jumps to the label mapped from operand 7, so
			// fall-through means success.
			if(type == InstructionTypes.CHECK_ENTITY_INTERSECTION) {
				BytecodeValue entity = context.load(0);
				BytecodeRegister aabb = cw.writeTarget(TARGETS[165], entity);
				BytecodeValue aabbX1 = context.load(1);
				BytecodeValue aabbY1 = context.load(2);
				BytecodeValue aabbZ1 = context.load(3);
				BytecodeValue aabbX2 = context.load(4);
				BytecodeValue aabbY2 = context.load(5);
				BytecodeValue aabbZ2 = context.load(6);
				BytecodeRegister success = cw.writeTarget(TARGETS[166], aabb, aabbX1, aabbY1, aabbZ1, aabbX2, aabbY2, aabbZ2);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, success, value, context.mapLabel(7));
				return true;
			}
			// Builds a chain from operand 0 and the entity in operand 1. A new TARGETS[167] object
			// wraps operand 0, and TARGETS[169] is applied twice: first with TARGETS[168] and the
			// entity, then with TARGETS[170] and the entity's TARGETS[73] value. TARGETS[172] with
			// TARGETS[171] finishes that stage. The rest wraps the result, applies the predicate
			// from operand 3, and jumps to operand 2's label when TARGETS[178] returns nonzero.
			if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_SUCCEEDS) {
				BytecodeValue entitySelector = context.load(0);
				BytecodeRegister result = cw.newObjectCreate(TARGETS[167], entitySelector);
				BytecodeRegister cache = cw.writeTarget(TARGETS[168]);
				BytecodeValue source = context.load(1);
				cache = cw.writeTarget(TARGETS[169], result, cache, source);
				result = cw.writeTarget(TARGETS[170]);
				source = context.load(1);
				BytecodeRegister position = cw.writeTarget(TARGETS[73], source);
				result = cw.writeTarget(TARGETS[169], cache, result, position);
				cache = cw.writeTarget(TARGETS[171]);
				result = cw.writeTarget(TARGETS[172], result, cache);
				// The intermediate result is parked in a fresh register and immediately cloned,
				// then wrapped in a new TARGETS[173] object and passed with TARGETS[174] to
				// TARGETS[175]. That outcome is parked in another register, pair, so it can be
				// cloned once for each of the two uses below.
				BytecodeRegister pair = cw.createRegister();
				cw.setValue(pair, result);
				pair = cw.cloneValue(pair);
				result = cw.newObjectCreate(TARGETS[173], pair);
				cache = cw.writeTarget(TARGETS[174]);
				result = cw.writeTarget(TARGETS[175], result, cache);
				pair = cw.createRegister();
				cw.setValue(pair, result);
				BytecodeRegister copy = cw.cloneValue(pair);
				// The predicate is loaded from field storage twice. The first copy goes through
				// TARGETS[176] and is handed with a clone of pair to TARGETS[177]. The second is
				// the first argument of TARGETS[178], whose result decides the jump.
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				cache = cw.writeTarget(TARGETS[176], result);
				cw.writeTarget(TARGETS[177], copy, cache);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				copy = cw.cloneValue(pair);
				result = cw.writeTarget(TARGETS[178], result, copy);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, result, value, context.mapLabel(2));
				return true;
			}
			// Identical to the SUCCEEDS branch except that the final jump uses EQ, so it jumps to
			// operand 2's label when TARGETS[178] yields 0.
			if(type == InstructionTypes.JUMP_IF_PREDICATE_SELECTOR_FAILS) {
				BytecodeValue entitySelector = context.load(0);
				BytecodeRegister result = cw.newObjectCreate(TARGETS[167], entitySelector);
				BytecodeRegister cache = cw.writeTarget(TARGETS[168]);
				BytecodeValue source = context.load(1);
				cache = cw.writeTarget(TARGETS[169], result, cache, source);
				result = cw.writeTarget(TARGETS[170]);
				source = context.load(1);
				BytecodeRegister position = cw.writeTarget(TARGETS[73], source);
				result = cw.writeTarget(TARGETS[169], cache, result, position);
				cache = cw.writeTarget(TARGETS[171]);
				result = cw.writeTarget(TARGETS[172], result, cache);
				BytecodeRegister pair = cw.createRegister();
				cw.setValue(pair, result);
				pair = cw.cloneValue(pair);
				result = cw.newObjectCreate(TARGETS[173], pair);
				cache = cw.writeTarget(TARGETS[174]);
				result = cw.writeTarget(TARGETS[175], result, cache);
				pair = cw.createRegister();
				cw.setValue(pair, result);
				BytecodeRegister copy = cw.cloneValue(pair);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				cache = cw.writeTarget(TARGETS[176], result);
				cw.writeTarget(TARGETS[177], copy, cache);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(3));
				copy = cw.cloneValue(pair);
				result = cw.writeTarget(TARGETS[178], result, copy);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, result, value, context.mapLabel(2));
				return true;
			}
			// Differs from the selector form in three places. The second TARGETS[169] step takes
			// operand 2 directly instead of TARGETS[73] of the entity, TARGETS[179] replaces
			// TARGETS[171], and the label and predicate move to operands 3 and 4.
			if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_SUCCEEDS) {
				BytecodeValue entitySelector = context.load(0);
				BytecodeRegister result = cw.newObjectCreate(TARGETS[167], entitySelector);
				BytecodeRegister cache = cw.writeTarget(TARGETS[168]);
				BytecodeValue source = context.load(1);
				cache = cw.writeTarget(TARGETS[169], result, cache, source);
				result = cw.writeTarget(TARGETS[170]);
				source = context.load(2);
				result = cw.writeTarget(TARGETS[169], cache, result, source);
				cache = cw.writeTarget(TARGETS[179]);
				result = cw.writeTarget(TARGETS[172], result, cache);
				BytecodeRegister pair = cw.createRegister();
				cw.setValue(pair, result);
				pair = cw.cloneValue(pair);
				result = cw.newObjectCreate(TARGETS[173], pair);
				cache = cw.writeTarget(TARGETS[174]);
				result = cw.writeTarget(TARGETS[175], result, cache);
				pair = cw.createRegister();
				cw.setValue(pair, result);
				BytecodeRegister copy = cw.cloneValue(pair);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				cache = cw.writeTarget(TARGETS[176], result);
				cw.writeTarget(TARGETS[177], copy, cache);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				copy = cw.cloneValue(pair);
				result = cw.writeTarget(TARGETS[178], result, copy);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.NE, result, value, context.mapLabel(3));
				return true;
			}
			// Same as JUMP_IF_PREDICATE_COMMAND_SUCCEEDS with the jump inverted to fire when
			// TARGETS[178] yields 0.
			if(type == InstructionTypes.JUMP_IF_PREDICATE_COMMAND_FAILS) {
				BytecodeValue entitySelector = context.load(0);
				BytecodeRegister result = cw.newObjectCreate(TARGETS[167], entitySelector);
				BytecodeRegister cache = cw.writeTarget(TARGETS[168]);
				BytecodeValue source = context.load(1);
				cache = cw.writeTarget(TARGETS[169], result, cache, source);
				result = cw.writeTarget(TARGETS[170]);
				source = context.load(2);
				result = cw.writeTarget(TARGETS[169], cache, result, source);
				cache = cw.writeTarget(TARGETS[179]);
				result = cw.writeTarget(TARGETS[172], result, cache);
				BytecodeRegister pair = cw.createRegister();
				cw.setValue(pair, result);
				pair = cw.cloneValue(pair);
				result = cw.newObjectCreate(TARGETS[173], pair);
				cache = cw.writeTarget(TARGETS[174]);
				result = cw.writeTarget(TARGETS[175], result, cache);
				pair = cw.createRegister();
				cw.setValue(pair, result);
				BytecodeRegister copy = cw.cloneValue(pair);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				cache = cw.writeTarget(TARGETS[176], result);
				cw.writeTarget(TARGETS[177], copy, cache);
				result = context.fieldStorage().loadPredicate(cw, (DataLocation) context.instruction().get(4));
				copy = cw.cloneValue(pair);
				result = cw.writeTarget(TARGETS[178], result, copy);
				BytecodeValue value = new IntegerValue(0);
				cw.conditionalJump(JumpCondition.EQ, result, value, context.mapLabel(3));
				return true;
			}
			// Any type not matched above ends here and is reported as not handled by this
			// callback.
			return false;
		});
	}

}
