/*
 * Registers one bytecode emitter per intermediate-language instruction type, so each instruction
 * knows how to write its JVM code through codeWriter. Emitters pass values between each other by
 * name: an emitter leaves a value on the operand stack and hands it to runStored under a key such
 * as "entity" or "score", and later emitters read it back with load. Some emitters are written
 * inline here, while the rest pass an emitter value that was built beforehand.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes
import net.minecraft.class_1297
import net.minecraft.class_267
import org.objectweb.asm.Opcodes

/**
 * Each inline lambda runs with access to codeWriter, instruction, fieldStorage, load and
 * runStored.
 */
fun registerInstructionEmitters() {
    registerEmitterInstruction(InstructionTypes.GET_CURRENT_ENTITY) {
        codeWriter.loadLocal("CommandSourceStack")
        // Reads the entity from the command source stack kept in the local named
        // "CommandSourceStack"; runStored then publishes it as "entity" for later instructions.
        codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_getEntity)
        runStored("entity", "\$GetCurrentEntity", class_1297::class.java)
    }

    registerEmitterInstruction(InstructionTypes.ADD_ENTITY_TAG, addEntityTagEmitter)
    registerEmitterInstruction(InstructionTypes.REMOVE_ENTITY_TAG, removeEntityTagEmitter)
    registerEmitterInstruction(InstructionTypes.CHECK_ENTITY_TAG, checkEntityTagEmitter)
    registerEmitterInstruction(InstructionTypes.CHECK_ENTITY_TAGS, checkEntityTagsEmitter)

    registerEmitterInstruction(InstructionTypes.FOR_EACH_PLAYER, forEachPlayerEmitter)
    registerEmitterInstruction(InstructionTypes.FOR_EACH_ENTITY, forEachEntityEmitter)
    registerEmitterInstruction(InstructionTypes.FOR_PLAYER, forPlayerEmitter)
    registerEmitterInstruction(InstructionTypes.FOR_ENTITY, forEntityEmitter)

    registerEmitterInstruction(InstructionTypes.FOR_SCORE_HOLDERS) {
        // The calls between newObject and endNew push the constructor argument, which is the key
        // set of the scoreboard's player-score map. The list is therefore built from the score
        // holder names.
        val endNew = codeWriter.newObject(ArrayList::class.java, Collection::class.java)

            fieldStorage.loadScoreboard(codeWriter)
            codeWriter.writeMapped(MappedUsageDefinitions.scoreboard_playerScores, true)
            codeWriter.writeMapped(JavaMappedUsageDefinitions.Map_keySet)

        endNew()

        // A unique local name keeps nested or repeated FOR_SCORE_HOLDERS loops from clobbering
        // each other's list.
        val uidLocal = codeWriter.generateUniqueLocal("\$Array")
        // The end callback is only invoked after both branches, so the list local stays in use for
        // the whole loop or single-holder body.
        val end = codeWriter.storeLocal(uidLocal, ArrayList::class.java)

        // When "single" is false, the body runs once per name, and each name is exposed under
        // "local".
        if(!(instruction["single"] as Boolean)) {
            codeWriter.createListForEachLoop(uidLocal, String::class.java) {
                runStored("local", "\$Name", String::class.java)
            }
        } else {
            // Only the first score holder, if there is any
            codeWriter.loadLocal(uidLocal)
            codeWriter.writeMapped(JavaMappedUsageDefinitions.ArrayList_size)
            // The comparison of ArrayList_size against zero guards the body. For example, a size
            // of 0 skips it entirely, so runStored is not reached when there are no score holders.
            val endIf = codeWriter.executeIf(Opcodes.IFNE)

                codeWriter.loadLocal(uidLocal)
                codeWriter.writeInt(0)
                codeWriter.writeMapped(JavaMappedUsageDefinitions.ArrayList_get)
                // ArrayList.get returns Object, so the value must be cast before it can be stored
                // as a String.
                codeWriter.castType(String::class.java)
                runStored("local", "\$Name", String::class.java)

            endIf()
        }

        end()
    }

    registerEmitterInstruction(InstructionTypes.GET_SCOREBOARD_NAME) {
        load("entity")
        codeWriter.writeMapped(MappedUsageDefinitions.entity_getScoreboardName)
        runStored("name", "\$ScoreboardName", String::class.java)
    }

    registerEmitterInstruction(InstructionTypes.SCORE_DATA) {
        fieldStorage.loadScoreboard(codeWriter)
        load("name")
        load("objective")
        // "autoCreate" chooses between getOrCreatePlayerScore and plain getScore for the
        // name/objective pair.
        codeWriter.writeMapped(if(instruction["autoCreate"] as Boolean) MappedUsageDefinitions.scoreboard_getOrCreatePlayerScore else MappedUsageDefinitions.scoreboard_getScore)
        runStored("score", "\$ScoreData", class_267::class.java)
    }

    registerEmitterInstruction(InstructionTypes.GET_SCORE_VALUE) {
        load("score")
        codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)

        // javaPrimitiveType gives int.class, so the value is stored as a primitive int rather than
        // a boxed Integer.
        runStored("scoreValue", "\$ScoreValue", Int::class.javaPrimitiveType!!)
    }

    registerEmitterInstruction(InstructionTypes.SET_SCORE) {
        load("score")
        load("value")
        codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
    }

    registerEmitterInstruction(InstructionTypes.ADD_SCORE) {
        load("score")
        // DUP keeps a second reference to the score as the receiver for setScore. The stack goes
        // from [score, score] to [score, old], then to [score, old+value]. For example, 5 and 3
        // give 8.
        codeWriter.methodVisitor.visitInsn(Opcodes.DUP)
        codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
        load("value")
        codeWriter.methodVisitor.visitInsn(Opcodes.IADD)
        codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
    }

    registerEmitterInstruction(InstructionTypes.REMOVE_SCORE) {
        load("score")
        codeWriter.methodVisitor.visitInsn(Opcodes.DUP)
        codeWriter.writeMapped(MappedUsageDefinitions.score_getScore)
        load("value")
        // ISUB computes old minus value, so operand order matters: an old score of 5 with a value
        // of 3 stores 2.
        codeWriter.methodVisitor.visitInsn(Opcodes.ISUB)
        codeWriter.writeMapped(MappedUsageDefinitions.score_setScore)
    }

    // From here on, every registration passes a prebuilt emitter value instead of an inline
    // lambda.
    registerEmitterInstruction(InstructionTypes.RUN_SCORE_OPERATION, runScoreOperationEmitter)

    registerEmitterInstruction(InstructionTypes.GET_OBJECTIVE, getObjectiveEmitter)

    registerEmitterInstruction(InstructionTypes.CALL_FUNCTIONS, callFunctionsEmitter)

    registerEmitterInstruction(InstructionTypes.KILL_ENTITY, killEntityEmitter)

    registerEmitterInstruction(InstructionTypes.RESET_SCORE, resetScoreEmitter)

    registerEmitterInstruction(InstructionTypes.RESET_PLAYER_SCORE, resetPlayerScoreEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_SCORE_RANGE, checkScoreRangeEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_SCORE_COMPARE, checkScoreCompareEmitter)

    registerEmitterInstruction (InstructionTypes.GET_ENTITY_WORLD, getEntityWorldEmitter)

    registerEmitterInstruction (InstructionTypes.GET_ENTITY_POSITION, getEntityPositionEmitter)

    registerEmitterInstruction (InstructionTypes.GET_ENTITY_ROTATION, getEntityRotationEmitter)

    registerEmitterInstruction (InstructionTypes.APPLY_POSITION_WORLD, applyPositionWorldEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_ENTITY_TYPES, checkEntityTypesEmitter)

    registerEmitterInstruction (InstructionTypes.ALIGN_POSITION, alignPositionEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_GAMEMODE, checkGamemodeEmitter)

    registerEmitterInstruction (InstructionTypes.SET_GAMEMODE, setGamemodeEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_TEAM, checkTeamEmitter)

    registerEmitterInstruction (InstructionTypes.HAS_TEAM, hasTeamEmitter)

    registerEmitterInstruction (InstructionTypes.GET_ATTRIBUTE_INSTANCE, getAttributeInstanceEmitter)

    registerEmitterInstruction (InstructionTypes.SET_ATTRIBUTE_BASE, setAttributeBaseEmitter)

    registerEmitterInstruction (InstructionTypes.CHECK_ROTATION, checkRotationEmitter)
}
