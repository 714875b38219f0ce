package dev.solrarix.minecraftfunctioncompiler

/**
 * Being const, this value is inlined at every use, so changing it needs a rebuild.
 */
const val DEBUG = false

// data class for the generated classes
const val DATA_CLASS = "function/data"

// compiled class constants
const val EMIT_SERVER_FUNCTION_MANAGER_NAME = "_ServerFunctionManager"
const val EMIT_SCOREBOARD_NAME = "_Scoreboard"
