/*
 * Turns the parsed Brigadier command trees held by a function object into a flat list of Command
 * values, each pairing a CommandType with a map of named arguments. parseFunctionCommands walks
 * the function's entries and passes each entry's context builder and raw source text to
 * parseCommand, which picks a per-command parser from the root literal. Execute chains are read
 * recursively: parseCommandExecute turns one subcommand into a Command, and getExecuteSubcommand
 * follows the context's child to nest the rest under a "command" key. The chain ends in an EMPTY
 * command or in the command after "run". Any command, subcommand or argument form outside the
 * handled subset throws UnsupportedOperationException instead of being skipped.
 */
package dev.solrarix.minecraftfunctioncompiler.parser

import com.mojang.brigadier.context.CommandContextBuilder
import com.mojang.brigadier.context.ParsedCommandNode

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.data.SwizzleArgument
import dev.solrarix.minecraftfunctioncompiler.data.WorldCoordinates

import java.util.EnumSet

import net.minecraft.class_1934
import net.minecraft.class_2096
import net.minecraft.class_2158
import net.minecraft.class_2168
import net.minecraft.class_2268
import net.minecraft.class_2280
import net.minecraft.class_2350
import net.minecraft.class_2960
import net.minecraft.class_2991
import net.minecraft.class_6880
import net.minecraft.server.MinecraftServer

object CommandParser {

  /**
   * Only entries of type class_2158.class_2160 are kept, so the result can be shorter than the
   * entry list, while the kept commands stay in order. One unsupported command throws and aborts
   * the whole call, so no partial list is returned.
   */
  fun parseFunctionCommands(func: class_2158, server: MinecraftServer): List<Command> {
    val commands = mutableListOf<Command>()
    for(entry in func.method_9193()) {
      if(entry is class_2158.class_2160) {
        // field_9811 provides both the context builder and the reader whose whole string is the
        // text that every node and argument range below indexes into.
        val context = entry.field_9811.context
        // Node 0 is the root literal, e.g. "execute" for "execute as @a run kill".
        val cmdName = context.nodes[0].node.name
        val source = entry.field_9811.reader.string
        commands.add(parseCommand(cmdName, context, source, server))
      }
    }
    return commands
  }

  /**
   * For execute, the root node is dropped, so parseCommandExecute finds its subcommand keyword at
   * index 0 of the list it receives.
   */
  private fun parseCommand(cmdName: String, context: CommandContextBuilder<class_2168>, source: String, server: MinecraftServer): Command {
    when(cmdName) {
      "gamemode" -> return parseCommandGamemode(context, source)
      "execute" -> return parseCommandExecute(context, context.nodes.subList(1, context.nodes.size), source, server)
      "tag" -> return parseCommandTag(context, source)
      "kill" -> return parseCommandKill(context, source)
      "attribute" -> return parseCommandAttribute(context, source)
      "function" -> return parseCommandFunction(context, source, server)
      "scoreboard" -> return parseCommandScoreboard(context, source)
    }
    // Reached for every root literal not listed in the when above.
    throw UnsupportedOperationException("Cannot parse command: $cmdName")
  }

  private fun parseCommandAttribute(context: CommandContextBuilder<class_2168>, source: String): Command {
    // The target is rebuilt from its source text through parseSelector, not taken from the parsed
    // argument result.
    val target = parseSelector(context.arguments["target"]!!.range.get(source))
    val attributeHolder = context.arguments["attribute"]!!.result as class_6880.class_6883<*>
    // Node positions follow the command shape: for "attribute @s x base set 4", nodes[3] is "base"
    // and nodes[4] is "set".
    val runType = context.nodes[3].range.get(source)
    if(runType == "base") {
      val accessType = context.nodes[4].range.get(source)
      if(accessType == "set") {
        val value = context.arguments["value"]!!.result as Double
        return Command(CommandType.ATTRIBUTE_BASE_SET, mapOf(
          "target" to target,
          "attribute" to attributeHolder.method_40237().method_29177(),
          "value" to value
        ))
      }
      throw UnsupportedOperationException("Attributes not implemented: base - $accessType ${attributeHolder.method_40237()}")
    }
    throw UnsupportedOperationException("Attributes not implemented: $runType ${attributeHolder.method_40237()}")
  }

  /**
   * nodes starts at the current subcommand keyword. On the top-level call it is context.nodes
   * without the root. On nested calls getExecuteSubcommand passes the child context's full node
   * list, because each child context starts at the next subcommand.
   */
  private fun parseCommandExecute(context: CommandContextBuilder<class_2168>, nodes: List<ParsedCommandNode<class_2168>>, source: String, server: MinecraftServer): Command {
    val type = nodes[0].range.get(source)
    when(type) {
      "run" -> return parseCommand(context.child!!.nodes[0].range.get(source), context.child!!, source, server)
      "align" -> {
        // The axes set becomes three booleans, tested against field_11048, field_11052 and
        // field_11051 in that order.
        val swizzle: EnumSet<class_2350.class_2351> = context.arguments["axes"]!!.result as EnumSet<class_2350.class_2351>
        return Command(CommandType.EXECUTE_ALIGN, mapOf(
          "swizzle" to SwizzleArgument(
            swizzle.contains(class_2350.class_2351.field_11048),
            swizzle.contains(class_2350.class_2351.field_11052),
            swizzle.contains(class_2350.class_2351.field_11051)
          ),
          "command" to getExecuteSubcommand(context, source, server)
        ))
      }
      "unless" -> {
        // nodes[1] is the condition kind after "unless"; only "entity" and "score" are handled.
        val ifType = nodes[1].range.get(source)
        if(ifType == "entity") {
          return Command(CommandType.EXECUTE_UNLESS_ENTITY, mapOf(
            "entities" to parseSelector(context.arguments["entities"]!!.range.get(source)),
            "command" to getExecuteSubcommand(context, source, server)
          ))
        } else if(ifType == "score") {
          // For "unless score <target> <targetObjective> <op> ...", nodes 0 to 3 are unless,
          // score, target and targetObjective, so nodes[4] is either "matches" or the comparison
          // operator.
          val comparison = nodes[4].range.get(source)
          if(comparison == "matches") {
            // Each bound is read from an optional and becomes null when absent, so an open-ended
            // range such as "5.." keeps one side null in IntRangeArgument.
            val range = context.arguments["range"]!!.result as class_2096.class_2100
            return Command(CommandType.EXECUTE_UNLESS_SCORE_RANGE, mapOf(
              "target" to parseScoreHolder(context.arguments["target"]!!.range.get(source)),
              "targetObjective" to (context.arguments["targetObjective"]!!.result as String),
              "range" to IntRangeArgument(range.comp_1805().orElse(null), range.comp_1806().orElse(null)),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          } else {
            // Any non-"matches" operator text, such as "<=" or "=", is stored verbatim under
            // "comparison" for later stages to interpret.
            return Command(CommandType.EXECUTE_UNLESS_SCORE_COMPARE, mapOf(
              "target" to parseScoreHolder(context.arguments["target"]!!.range.get(source)),
              "targetObjective" to (context.arguments["targetObjective"]!!.result as String),
              "comparison" to comparison,
              "source" to parseScoreHolder(context.arguments["source"]!!.range.get(source)),
              "sourceObjective" to (context.arguments["sourceObjective"]!!.result as String),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          }
        }
        throw UnsupportedOperationException("Invalid execute command unless comparison type: $ifType")
      }
      "if" -> {
        // Same node layout and argument keys as the "unless" branch, producing the IF command
        // types instead.
        val ifType = nodes[1].range.get(source)
        if(ifType == "entity") {
          return Command(CommandType.EXECUTE_IF_ENTITY, mapOf(
            "entities" to parseSelector(context.arguments["entities"]!!.range.get(source)),
            "command" to getExecuteSubcommand(context, source, server)
          ))
        } else if(ifType == "score") {
          val comparison = nodes[4].range.get(source)
          if(comparison == "matches") {
            val range = context.arguments["range"]!!.result as class_2096.class_2100
            return Command(CommandType.EXECUTE_IF_SCORE_RANGE, mapOf(
              "target" to parseScoreHolder(context.arguments["target"]!!.range.get(source)),
              "targetObjective" to (context.arguments["targetObjective"]!!.result as String),
              "range" to IntRangeArgument(range.comp_1805().orElse(null), range.comp_1806().orElse(null)),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          } else {
            return Command(CommandType.EXECUTE_IF_SCORE_COMPARE, mapOf(
              "target" to parseScoreHolder(context.arguments["target"]!!.range.get(source)),
              "targetObjective" to (context.arguments["targetObjective"]!!.result as String),
              "comparison" to comparison,
              "source" to parseScoreHolder(context.arguments["source"]!!.range.get(source)),
              "sourceObjective" to (context.arguments["sourceObjective"]!!.result as String),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          }
        }
        throw UnsupportedOperationException("Invalid execute command if comparison type: $ifType")
      }
      "store" -> {
        val storeType = nodes[1].range.get(source)
        // For "store result score ...", nodes[1] is "result" and nodes[2] is "score"; both are
        // read before checking, so the error message can name them.
        val storeLocation = nodes[2].range.get(source)
        if(storeType == "result") {
          if(storeLocation == "score") {
            return Command(CommandType.EXECUTE_STORE_RESULT_SCORE, mapOf(
              "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
              "objective" to (context.arguments["objective"]!!.result as String),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          }
        }
        // Reached for "store success" and for any result location other than score.
        throw UnsupportedOperationException("Invalid execute command: store / $storeType / $storeLocation")
      }
      "as" -> return Command(CommandType.EXECUTE_AS, mapOf(
        "targets" to parseSelector(context.arguments["targets"]!!.range.get(source)),
        "command" to getExecuteSubcommand(context, source, server)
      ))
      "at" -> return Command(CommandType.EXECUTE_AT, mapOf(
        "targets" to parseSelector(context.arguments["targets"]!!.range.get(source)),
        "command" to getExecuteSubcommand(context, source, server)
      ))
      "positioned" -> {
        // Only the form carrying a "pos" argument is handled; without it the branch throws below.
        val posArg = context.arguments["pos"]
        if(posArg != null) {
          val pos = posArg.result
          // The message names class_2268 as local coordinates; such positions are rejected, not
          // converted.
          if(pos is class_2268) throw UnsupportedOperationException("Unsupported local coordinates")
          if(pos is class_2280) {
            return Command(CommandType.EXECUTE_POSITIONED_POS, mapOf(
              "position" to WorldCoordinates(pos.field_10765.field_10758, pos.field_10765.field_10760, pos.field_10764.field_10758, pos.field_10764.field_10760, pos.field_10766.field_10758, pos.field_10766.field_10760),
              "command" to getExecuteSubcommand(context, source, server)
            ))
          }
          throw UnsupportedOperationException("Unknown coordinate type")
        }
        throw UnsupportedOperationException("Invalid execute command: positioned")
      }
    }

    // Reached for every execute subcommand keyword not matched above.
    throw UnsupportedOperationException("Invalid execute command type: $type")
  }

  private fun parseCommandFunction(context: CommandContextBuilder<class_2168>, source: String, server: MinecraftServer): Command {
    // Only the plain two-node form "function <name>" passes; any extra argument node makes the
    // size exceed two.
    if(context.nodes.size > 2) {
      throw UnsupportedOperationException("Too many function arguments, not supported")
    }
    // The raw text is used, not the parsed result, so a leading "#" is still visible.
    val name: String = context.arguments["name"]!!.range.get(source)
    if(name.startsWith("#")) {
      // function tag: resolve to every function in the tag
      val functionManager: class_2991 = server.method_3740()
      // The "#" is stripped before building the class_2960 passed to method_29462, and the
      // returned collection is copied into a list.
      val collection = functionManager.method_29462(class_2960(name.substring(1)))
      return Command(CommandType.FUNCTION, mapOf(
        "functions" to collection.toList()
      ))
    } else {
      // A plain name becomes a one-element list, so "functions" holds a list in both branches.
      return Command(CommandType.FUNCTION, mapOf(
        "functions" to listOf(class_2960(name))
      ))
    }
  }

  private fun parseCommandGamemode(context: CommandContextBuilder<class_2168>, source: String): Command {
    val gamemode = context.arguments["gamemode"]!!.result as class_1934
    // The target argument is optional; when absent, the executor itself is targeted through
    // SelectorArgument(self = true).
    val targets = context.arguments["target"]
    if(targets != null) {
      return Command(CommandType.GAMEMODE, mapOf(
        "gamemode" to gamemode,
        "targets" to parseSelector(targets.range.get(source))
      ))
    } else {
      return Command(CommandType.GAMEMODE, mapOf(
        "gamemode" to gamemode,
        "targets" to SelectorArgument(self = true)
      ))
    }
  }

  private fun parseCommandKill(context: CommandContextBuilder<class_2168>, source: String): Command {
    // Same rule as gamemode: with no targets argument, the command applies to the executor.
    val targets = context.arguments["targets"]
    if(targets != null) {
      return Command(CommandType.KILL, mapOf(
        "targets" to parseSelector(targets.range.get(source))
      ))
    } else {
      return Command(CommandType.KILL, mapOf(
        "targets" to SelectorArgument(self = true)
      ))
    }
  }

  private fun parseCommandScoreboard(context: CommandContextBuilder<class_2168>, source: String): Command {
    // Literal node names are read here instead of range text; for a literal the two match.
    val type = context.nodes[1].node.name
    if(type == "players") {
      val opType = context.nodes[2].node.name
      when(opType) {
          "get" -> return Command(CommandType.SCOREBOARD_PLAYERS_GET, mapOf(
            "target" to parseScoreHolder(context.arguments["target"]!!.range.get(source)).single(),
            "objective" to (context.arguments["objective"]!!.result as String)
          ))
          "set" -> {
            val objective = context.arguments["objective"]!!.result as String
            return Command(CommandType.SCOREBOARD_PLAYERS_SET, mapOf(
              "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
              "objective" to objective,
              "score" to (context.arguments["score"]!!.result as Int)
            ))
          }
          "add" -> return Command(CommandType.SCOREBOARD_PLAYERS_ADD, mapOf(
            "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
            "objective" to context.arguments["objective"]!!.result as String,
            "score" to context.arguments["score"]!!.result as Int
          ))
          "remove" -> {
            val objective = context.arguments["objective"]!!.result as String
            return Command(CommandType.SCOREBOARD_PLAYERS_REMOVE, mapOf(
              "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
              "objective" to objective,
              "score" to context.arguments["score"]!!.result as Int
            ))
          }
          "reset" -> {
            // Only reset with an explicit objective is compiled; "scoreboard players reset
            // <targets>" alone falls through to the throw.
            if(context.arguments["objective"] != null) {
              val objective = context.arguments["objective"]!!.result as String
              return Command(CommandType.SCOREBOARD_PLAYERS_RESET, mapOf(
                "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
                "objective" to objective
              ))
            }
            throw UnsupportedOperationException("Unsupported in compiler")
          }
          "operation" -> {
            // The operator is stored as raw text, e.g. "+=" or "><", rather than as a parsed
            // value.
            val operation = context.arguments["operation"]!!.range.get(source)
            val targetObjective = context.arguments["targetObjective"]!!.result as String
            val sourceObjective = context.arguments["sourceObjective"]!!.result as String
            return Command(CommandType.SCOREBOARD_PLAYERS_OPERATION, mapOf(
              "targets" to parseScoreHolder(context.arguments["targets"]!!.range.get(source)),
              "targetObjective" to targetObjective,
              "operation" to operation,
              "source" to parseScoreHolder(context.arguments["source"]!!.range.get(source)),
              "sourceObjective" to sourceObjective
            ))
          }
      }
      // Reached for any players subcommand outside get, set, add, remove, reset and operation.
      throw UnsupportedOperationException("Unsupported scoreboard players type arguments: $opType")
    }
    throw UnsupportedOperationException("Invalid scoreboard command type: $type")
  }

  private fun parseCommandTag(context: CommandContextBuilder<class_2168>, source: String): Command {
    // The selector is parsed before the add/remove check, so an unknown tag subcommand still calls
    // parseSelector first.
    val targets = parseSelector(context.arguments["targets"]!!.range.get(source))
    // For "tag <targets> add <name>", nodes[2] is the literal "add", "remove" or another
    // subcommand.
    val type = context.nodes[2].node.name
    if(type == "add") {
      return Command(CommandType.TAG_ADD, mapOf(
        "targets" to targets,
        "name" to (context.arguments["name"]!!.result as String)
      ))
    } else if(type == "remove") {
      return Command(CommandType.TAG_REMOVE, mapOf(
        "targets" to targets,
        "name" to (context.arguments["name"]!!.result as String)
      ))
    }

    throw UnsupportedOperationException("Invalid tag command type: $type")
  }

  /**
   * A child context exists when the chain continues; its nodes begin at the next subcommand
   * keyword. Without a child the chain ended with no "run", which is recorded as EMPTY with no
   * arguments.
   */
  private fun getExecuteSubcommand(context: CommandContextBuilder<class_2168>, source: String, server: MinecraftServer): Command {
    if(context.child != null) {
      return parseCommandExecute(context.child, context.child.nodes, source, server)
    }
    return Command(CommandType.EMPTY, mapOf())
  }

}
