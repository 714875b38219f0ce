package dev.solrarix.minecraftfunctioncompiler.commands.macros;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeWriter;

/**
 * A check on a macro's substituted value. Implementations need value equality: the loader emits each
 * check once per macro name.
 */
public interface MacroValidator {

    /**
     * Emits the check of value, a String, that jumps to errorLabel when the check fails and falls
     * through when it passes.
     */
    void validateGenerated(CodeWriter cw, BytecodeValue value, BytecodeLabel errorLabel);

}
