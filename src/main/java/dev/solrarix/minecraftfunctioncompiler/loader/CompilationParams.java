package dev.solrarix.minecraftfunctioncompiler.loader;

import dev.solrarix.minecraftfunctioncompiler.emitter.EmitterContext;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeLabel;
import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage;

import org.objectweb.asm.Type;

/**
 * What a game version hands the loader: its constant storage, how generated code reads one macro
 * argument as a string, and its command source type.
 */
public record CompilationParams(CodeFieldStorage fieldStorage, MacroArgumentWriter macroArgument, Type commandSourceStackType) {

    @FunctionalInterface
    public interface MacroArgumentWriter {
        /**
         * Writes code that reads the argument key of the function compound as a string. With an
         * error label, a missing argument jumps there.
         */
        BytecodeValue write(EmitterContext emitter, String key, BytecodeLabel errorLabel);
    }

}
