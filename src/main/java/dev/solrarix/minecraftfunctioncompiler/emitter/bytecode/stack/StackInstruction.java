package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack;

import dev.solrarix.minecraftfunctioncompiler.emitter.InstructionTarget;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeRegister;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import org.objectweb.asm.Type;

/**
 * One operation of the stack machine that JavaStackCompiler turns into JVM code.
 */
public sealed interface StackInstruction {

    /**
     * type is the value's type; it picks the load opcode of parameters and registers.
     */
    record Load(BytecodeValue value, Type type) implements StackInstruction {
    }

    record Store(BytecodeRegister register) implements StackInstruction {
    }

    record Call(InstructionTarget target) implements StackInstruction {
    }

    record New(Type type) implements StackInstruction {
    }

    /**
     * type is the element type; the length is on the stack.
     */
    record NewArray(Type type) implements StackInstruction {
    }

    record ArrayStore() implements StackInstruction {
    }

    record ReturnValue() implements StackInstruction {
    }

    record Return() implements StackInstruction {
    }

    record Pop() implements StackInstruction {
    }

    record Evaluate(StackEvaluationType evaluationType) implements StackInstruction {
    }

    /**
     * Joins the template into one String; a null entry takes the next String from the stack.
     */
    record EvaluateString(Iterable<String> template) implements StackInstruction {
    }

    record Cast(Type type) implements StackInstruction {
    }

    record Jump(StackJumpType jumpType, BytecodeLabel label) implements StackInstruction {
    }

    record JumpTyped(StackJumpType jumpType, Type type, BytecodeLabel label) implements StackInstruction {
    }

    record Label(BytecodeLabel label) implements StackInstruction {
    }

}
