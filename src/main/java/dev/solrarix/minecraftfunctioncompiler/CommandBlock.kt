/*
 * Groups commands or nested blocks under the requirements they share.
 */
package dev.solrarix.minecraftfunctioncompiler

data class CommandBlock(val commands: List<CommandLike>, val requirements: List<CommandRequirement>): CommandLike {
}
