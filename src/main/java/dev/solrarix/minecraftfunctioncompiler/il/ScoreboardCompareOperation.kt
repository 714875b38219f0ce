/*
 * Enumerates six comparison operators for comparing scoreboard scores.
 */
package dev.solrarix.minecraftfunctioncompiler.il

enum class ScoreboardCompareOperation {
    LT, LE, EQ, NE, GE, GT
}
