/*
 * The six score comparison operators, with each one's logical negation and its negated form as a
 * NumberComparisonType.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

import dev.solrarix.minecraftfunctioncompiler.emitter.types.NumberComparisonType;

public enum ScoreboardCompareOperation {
    LT, LE, EQ, NE, GE, GT;

    /**
     * Maps each operator to its complement, so negate() applied twice returns the original, for
     * example LT to GE and back to LT.
     */
    public ScoreboardCompareOperation negate() {
        return switch (this) {
            case LT -> GE;
            case LE -> GT;
            case EQ -> NE;
            case NE -> EQ;
            case GE -> LT;
            case GT -> LE;
        };
    }

    /**
     * Follows the same mapping as negate() but returns a NumberComparisonType, for example LT
     * gives GREATER_THAN_OR_EQUAL, the case where LT is false.
     */
    public NumberComparisonType toNumberComparisonJump() {
        return switch (this) {
            case LT -> NumberComparisonType.GREATER_THAN_OR_EQUAL;
            case LE -> NumberComparisonType.GREATER_THAN;
            case EQ -> NumberComparisonType.NOT_EQUAL;
            case NE -> NumberComparisonType.EQUAL;
            case GE -> NumberComparisonType.LESS_THAN;
            case GT -> NumberComparisonType.LESS_THAN_OR_EQUAL;
        };
    }
}
