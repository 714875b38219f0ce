package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode;

/**
 * A jump target; id is unique within one CodeWriter, which alone creates labels.
 */
public record BytecodeLabel(int id) {
}
