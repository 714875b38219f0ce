/*
 * Sends one IL instruction to the first registered emitter that accepts it. Emitters live in a
 * static list shared by every context and are tried in registration order, so the earlier one wins
 * when two accept the same type.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter;

import dev.solrarix.minecraftfunctioncompiler.diagnostics.Diagnostic;
import dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticException;
import dev.solrarix.minecraftfunctioncompiler.il.InstructionTypes;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;

import java.util.ArrayList;
import java.util.function.Function;

import static dev.solrarix.minecraftfunctioncompiler.diagnostics.DiagnosticIds.EMITTER_NOT_REGISTERED_INSTRUCTION;

public final class EmitterInstructions {

    private EmitterInstructions() {

    }

    private static final ArrayList<Function<EmitterContext, Boolean>> instructionEmitters = new ArrayList<>();

    /**
     * Appends the emitter at the end, giving it the lowest priority. It must return true when it
     * wrote the instruction and false to pass, since a null result fails on unboxing.
     */
    public static void registerEmitterInstruction(Function<EmitterContext, Boolean> emitter) {
        instructionEmitters.add(emitter);
    }

    public static void emitInstruction(EmitterContext context) {
        // LABEL instructions never reach the emitters; their mapped bytecode label is placed here.
        if (context.instruction().type() == InstructionTypes.LABEL) {
            context.codeWriter().label(context.mapLabel((LabelData) context.instruction().get("label")));
            return;
        }

        for (Function<EmitterContext, Boolean> emitter : instructionEmitters) {
            if (emitter.apply(context)) return;
        }

        // Reached only when every registered emitter returned false, including when none are
        // registered.
        throw new DiagnosticException(Diagnostic.emitterError(EMITTER_NOT_REGISTERED_INSTRUCTION, context.location(), "Failed to write instruction for type: " + context.instruction().type()));
    }

}
