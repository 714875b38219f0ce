/*
 * Enumerates the nine operations a score instruction can apply.
 */
package dev.solrarix.minecraftfunctioncompiler.il

enum class ScoreboardOperation {
    SET, PLUS, MINUS, MULTIPLY, DIVIDE, MODULO, MIN, MAX, SWAP
}
