/*
 * Enumerates the kinds of precondition that a Precondition can carry.
 */
package dev.solrarix.minecraftfunctioncompiler

enum class PreconditionType {
    OBJECTIVE_EXISTS,
    OBJECTIVE_NOT_LOCKED,
    ENTITY_SELF_EXISTS;
}
