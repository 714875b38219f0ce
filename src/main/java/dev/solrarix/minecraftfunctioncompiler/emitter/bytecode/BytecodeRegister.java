package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode;

/**
 * A value kept in a local variable; reg is its slot. Only CodeWriter creates registers.
 */
public record BytecodeRegister(int reg) implements BytecodeValue {
}
