/*
 * Binary operations of StackInstruction.Evaluate on the top two stack values.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode.stack;

public enum StackEvaluationType {
    ADD,
    SUB,
    MUL,
    DIV,
    MOD,
    SHL,
    SHR
}
