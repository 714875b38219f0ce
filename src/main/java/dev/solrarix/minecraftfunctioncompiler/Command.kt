/*
 * Holds one command kind with its named parameters and side effects. toCommandBlock uses the kind
 * to pick which scoreboard objectives must exist or stay unlocked, then passes that list to
 * withRequirements, which wraps this command alone in a CommandBlock and drops duplicate
 * requirements.
 */
package dev.solrarix.minecraftfunctioncompiler

data class Command(val type: CommandType, val params: Map<String, Any>, val sideEffects: List<SideEffect>): CommandLike {

    @Suppress("unchecked_cast")
    operator fun <T> get(param: String): T {
        return params[param] as T
    }

    fun withRequirements(requirements: List<CommandRequirement>): CommandBlock {
        // distinct keeps the first of any equal requirements and preserves their order.
        return CommandBlock(listOf(this), requirements.distinct());
    }

    fun toCommandBlock(): CommandBlock {
        val requirements = ArrayList<CommandRequirement>();
        when(type) {
            CommandType.EXECUTE_IF_SCORE_RANGE -> requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("targetObjective")))));
            CommandType.EXECUTE_IF_SCORE_COMPARE -> {
                // If target and source name the same objective, these two equal entries collapse
                // to one in withRequirements.
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("targetObjective")))));
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("sourceObjective")))));
            }
            CommandType.SCOREBOARD_PLAYERS_ADD, CommandType.SCOREBOARD_PLAYERS_REMOVE, CommandType.SCOREBOARD_PLAYERS_RESET, CommandType.SCOREBOARD_PLAYERS_SET -> {
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("objective")))));
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_NOT_LOCKED, mapOf(Pair("objective", get("objective")))));
            }
            CommandType.SCOREBOARD_PLAYERS_OPERATION -> {
                // Only the target is written, so only it must be unlocked; the source just has to
                // exist.
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("targetObjective")))));
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_NOT_LOCKED, mapOf(Pair("objective", get("targetObjective")))));
                requirements.add(CommandRequirement(CommandRequirementType.OBJECTIVE_EXISTS, mapOf(Pair("objective", get("sourceObjective")))));
            }
            else -> {}
        }
        return withRequirements(requirements);
    }
}
