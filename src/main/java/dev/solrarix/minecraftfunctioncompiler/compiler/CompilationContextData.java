/*
 * Describes one compile-time scope as an immutable value. create fills only the source stack and
 * end label, and each with method returns a copy with one field replaced, so a nested scope never
 * changes its parent. Writes from a scope go just before contextEndLabel, which must already be
 * placed in the writer, or indexOfLabel throws IllegalArgumentException.
 */
package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.data.LocationAnchor;
import dev.solrarix.minecraftfunctioncompiler.data.locations.CommandSourceStack;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Entity;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec2;
import dev.solrarix.minecraftfunctioncompiler.data.locations.Vec3;
import dev.solrarix.minecraftfunctioncompiler.data.locations.World;
import dev.solrarix.minecraftfunctioncompiler.il.Instruction;
import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

/**
 * One compile-time scope: the command source stack, the execute state cached so far (null when
 * not read yet) and the label the scope's code is written before.
 */
public record CompilationContextData(LocationData<CommandSourceStack> commandSourceStack, LocationData<? extends Entity> currentEntity,
        LocationData<World> currentWorld, LocationData<Vec3> currentPosition, LocationData<Vec2> currentRotation,
        LocationAnchor currentAnchor, LabelData contextEndLabel) {

    /**
     * Starts a scope with nothing cached; entity, world, position, rotation and anchor stay null
     * until a with method supplies them.
     */
    public static CompilationContextData create(LocationData<CommandSourceStack> commandSourceStack, LabelData contextEndLabel) {
        return new CompilationContextData(commandSourceStack, null, null, null, null, null, contextEndLabel);
    }

    /**
     * Keeps all cached state but retargets later writes; ResultContext uses this so the command
     * lands before its own end label rather than the outer one.
     */
    public CompilationContextData withContextLabel(LabelData label) {
        return new CompilationContextData(commandSourceStack, currentEntity, currentWorld, currentPosition, currentRotation, currentAnchor, label);
    }

    public CompilationContextData withCurrentEntity(LocationData<? extends Entity> entity) {
        return new CompilationContextData(commandSourceStack, entity, currentWorld, currentPosition, currentRotation, currentAnchor, contextEndLabel);
    }

    public CompilationContextData withCurrentWorld(LocationData<World> world) {
        return new CompilationContextData(commandSourceStack, currentEntity, world, currentPosition, currentRotation, currentAnchor, contextEndLabel);
    }

    public CompilationContextData withCurrentPosition(LocationData<Vec3> position) {
        return new CompilationContextData(commandSourceStack, currentEntity, currentWorld, position, currentRotation, currentAnchor, contextEndLabel);
    }

    public CompilationContextData withCurrentRotation(LocationData<Vec2> rotation) {
        return new CompilationContextData(commandSourceStack, currentEntity, currentWorld, currentPosition, rotation, currentAnchor, contextEndLabel);
    }

    public CompilationContextData withCurrentAnchor(LocationAnchor anchor) {
        return new CompilationContextData(commandSourceStack, currentEntity, currentWorld, currentPosition, currentRotation, anchor, contextEndLabel);
    }

    /**
     * Inserts at the end label's current index, so successive writes keep their order: writing A
     * and then B before label E gives A, B, E.
     */
    public void writeInstruction(InstructionWriter writer, Instruction instruction) {
        writer.addInstructionBefore(instruction, contextEndLabel);
    }

    /**
     * The label is inserted like an instruction: with A already written before E this yields A, L,
     * E, and later writes through this scope land between L and E.
     */
    public LabelData writeLabel(InstructionWriter writer) {
        return writer.createLabelBefore(contextEndLabel);
    }
}
