/*
 * Debug switch, generated data class path, and names of two emitted static fields.
 */
package dev.solrarix.minecraftfunctioncompiler

const val DEBUG = false
const val DATA_CLASS = "function/data"
const val EMIT_SERVER_FUNCTION_MANAGER_NAME = "_ServerFunctionManager";
const val EMIT_SCOREBOARD_NAME = "_Scoreboard";
