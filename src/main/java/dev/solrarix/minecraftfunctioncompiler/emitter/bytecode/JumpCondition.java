package dev.solrarix.minecraftfunctioncompiler.emitter.bytecode;

/**
 * conditionalJump(c, a, b, label) jumps when "a c b" holds.
 */
public enum JumpCondition {
    EQ,
    NE,
    LT,
    LE,
    GT,
    GE
}
