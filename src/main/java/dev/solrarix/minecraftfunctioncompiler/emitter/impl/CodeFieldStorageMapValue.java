package dev.solrarix.minecraftfunctioncompiler.emitter.impl;

import dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.BytecodeValue;

import org.objectweb.asm.Type;

/**
 * How one kind of constant is kept: type is its field type, and generator emits, inside the data
 * class's load method, the code that builds a value.
 */
public record CodeFieldStorageMapValue<T>(Type type, Generator<T> generator) {

    @FunctionalInterface
    public interface Generator<T> {
        BytecodeValue generate(CodeFieldStorage fieldStorage, CodeWriter codeWriter, T value);
    }

}
