/*
 * Turns the entries of a parsed function object into a list of CommandLike values, using
 * Brigadier's parsed command contexts together with the original command text.
 * parseFunctionCommands walks the entries and hands each one to parseCommand, which dispatches on
 * the root literal to a parser for each supported command. Argument text is recovered by slicing
 * the source string with each node's or argument's range. Selectors and score holders are then
 * parsed again from that text into SelectorArgument and ScoreHolderArgument. Any unsupported
 * command, subcommand or selector option throws UnsupportedOperationException, so one such line
 * aborts the whole function.
 */
package dev.solrarix.minecraftfunctioncompiler

import com.mojang.brigadier.StringReader
import com.mojang.brigadier.context.CommandContextBuilder
import com.mojang.brigadier.context.ParsedCommandNode
import java.util.UUID
import net.minecraft.class_2096
import net.minecraft.class_2158
import net.minecraft.class_2168
import net.minecraft.class_2960
import net.minecraft.server.MinecraftServer

/**
 * Holds no fields, so its methods work only on their arguments and can be called in any order.
 */
object CommandParser {

    /**
     * Returns one CommandLike per class_2158.class_2160 entry, in entry order; entries of any
     * other type are skipped. A parse failure throws out of the whole call, so no partial list is
     * ever returned.
     */
    fun parseFunctionCommands(func: class_2158, server: MinecraftServer): List<CommandLike> {
        val commands: MutableList<CommandLike> = mutableListOf()
        for(entry in func.method_9193()) {
            if(entry is class_2158.class_2160) {
                // The root node's name picks the parser, and the reader's full string is the text
                // that every later range indexes into.
                val context = entry.field_9811.context
                val cmdName = context.nodes[0].node.name
                val parsedCmd = parseCommand(cmdName, context, entry.field_9811.reader.string, server)
                // Only top-level results go through toCommandBlock; commands nested under an
                // execute chain stay as plain Command values inside the parent's map.
                if(parsedCmd is Command) {
                    commands.add(parsedCmd.toCommandBlock())
                }else {
                    commands.add(parsedCmd)
                }
            }
        }
        return commands
    }

    /**
     * For "execute" the root node is dropped from the list, so inside parseCommandExecute nodes[0]
     * is the first subcommand keyword; the other parsers read context.nodes with the root still at
     * index 0.
     */
    private fun parseCommand(cmdName: String, context: CommandContextBuilder<class_2168>, source: String, server: MinecraftServer): CommandLike {
        return when(cmdName) {
            "execute" -> parseCommandExecute(context, context.nodes.subList(1, context.nodes.size), source, server)
            "tag" -> parseCommandTag(context, source)
            "kill" -> parseCommandKill(context, source)
            "function" -> parseCommandFunction(context, source, server)
            "scoreboard" -> parseCommandScoreboard(context, source)
            else -> throw UnsupportedOperationException("Cannot parse command: $cmdName")
        }
    }

    private fun parseCommandExecute(context: CommandContextBuilder<class_2168>, nodes: MutableList<ParsedCommandNode<class_2168>>, source: String, server: MinecraftServer): CommandLike {
        // The keyword is taken from the source text through the node's range, not from the node's
        // name.
        return when(val execType = nodes[0].range.get(source)) {
            "as" -> {
                // The targets are read from this context's arguments, while everything after them
                // is read from the child context.
                val child = context.child
                Command(CommandType.EXECUTE_AS, mapOf(
                    "targets" to parseArgumentSelector(context.arguments["targets"]!!.range.get(source)),
                    "command" to parseCommandExecute(child, child.nodes, source, server)
                ))
            }
            "run" -> {
                // The child context's first node is the command after "run", so "run kill @s"
                // dispatches to parseCommandKill with that child context.
                val runnedCmd = context.child.nodes[0].range.get(source)
                val child = context.child
                parseCommand(runnedCmd, child, source, server)
            }
            "if" -> {
                // nodes[1] is the literal after "if", either "entity" or "score".
                val compareType = nodes[1].range.get(source)
                when(compareType) {
                    "entity" -> {
                        val child = context.child
                        Command(CommandType.EXECUTE_IF_ENTITY, mapOf(
                            "entities" to parseArgumentSelector(context.arguments["entities"]!!.range.get(source)),
                            "command" to parseCommandExecute(child, child.nodes, source, server)
                        ))
                    }
                    "score" -> {
                        // For "if score <target> <targetObjective> <op> ...", index 4 is the
                        // operator literal; "matches" selects the range form and any other text
                        // selects a comparison against a second score.
                        val comparison = nodes[4].range.get(source)
                        if(comparison == "matches") {
                            // IntRangeArgument is built from comp_1805 and comp_1806 of the parsed
                            // result, with empty Optionals turned into null.
                            val range = context.arguments["range"]!!.result as class_2096.class_2100
                            val child = context.child
                            Command(CommandType.EXECUTE_IF_SCORE_RANGE, mapOf(
                                "target" to parseArgumentScoreHolder(context.arguments["target"]!!.range.get(source)),
                                "targetObjective" to context.arguments["targetObjective"]!!.result as String,
                                "range" to IntRangeArgument(range.comp_1805().orElse(null), range.comp_1806().orElse(null)),
                                "command" to parseCommandExecute(child, child.nodes, source, server)
                            ))
                        }else {
                            val child = context.child
                            // The operator is stored exactly as written in the source, for example
                            // "<=" or "=", with no translation.
                            Command(CommandType.EXECUTE_IF_SCORE_COMPARE, mapOf(
                                "target" to parseArgumentScoreHolder(context.arguments["target"]!!.range.get(source)),
                                "targetObjective" to context.arguments["targetObjective"]!!.result as String,
                                "comparison" to comparison,
                                "source" to parseArgumentScoreHolder(context.arguments["source"]!!.range.get(source)),
                                "sourceObjective" to context.arguments["sourceObjective"]!!.result as String,
                                "command" to parseCommandExecute(child, child.nodes, source, server)
                            ))
                        }
                    }
                    else -> throw UnsupportedOperationException("Invalid execute command if comparison type: $compareType")
                }
            }
            "unless" -> {
                // Mirrors the "if" branch with the UNLESS command types; the node positions and
                // argument names are the same.
                val compareType = nodes[1].range.get(source)
                when(compareType) {
                    "entity" -> {
                        val child = context.child
                        Command(CommandType.EXECUTE_UNLESS_ENTITY, mapOf(
                            "entities" to parseArgumentSelector(context.arguments["entities"]!!.range.get(source)),
                            "command" to parseCommandExecute(child, child.nodes, source, server)
                        ))
                    }
                    "score" -> {
                        // As with "if", index 4 holds "matches" or an operator such as ">".
                        val comparison = nodes[4].range.get(source)
                        if(comparison == "matches") {
                            // Empty Optionals from comp_1805 and comp_1806 become null bounds, as
                            // in the "if" branch.
                            val range = context.arguments["range"]!!.result as class_2096.class_2100
                            val child = context.child
                            Command(CommandType.EXECUTE_UNLESS_SCORE_RANGE, mapOf(
                                "target" to parseArgumentScoreHolder(context.arguments["target"]!!.range.get(source)),
                                "targetObjective" to context.arguments["targetObjective"]!!.result as String,
                                "range" to IntRangeArgument(range.comp_1805().orElse(null), range.comp_1806().orElse(null)),
                                "command" to parseCommandExecute(child, child.nodes, source, server)
                            ))
                        }else {
                            val child = context.child
                            // The operator text is stored exactly as written, as in the "if"
                            // branch.
                            Command(CommandType.EXECUTE_UNLESS_SCORE_COMPARE, mapOf(
                                "target" to parseArgumentScoreHolder(context.arguments["target"]!!.range.get(source)),
                                "targetObjective" to context.arguments["targetObjective"]!!.result as String,
                                "comparison" to comparison,
                                "source" to parseArgumentScoreHolder(context.arguments["source"]!!.range.get(source)),
                                "sourceObjective" to context.arguments["sourceObjective"]!!.result as String,
                                "command" to parseCommandExecute(child, child.nodes, source, server)
                            ))
                        }
                    }
                    else -> throw UnsupportedOperationException("Invalid execute command unless comparison type: $compareType")
                }
            }
            else -> throw UnsupportedOperationException("Invalid execute command type: $execType")
        }
    }

    /**
     * Only "function <name>" is accepted; more than two nodes, meaning extra arguments after the
     * name, throws. Both the tag form and the plain form yield FUNCTION with a "commands" list.
     */
    private fun parseCommandFunction(context: CommandContextBuilder<class_2168>, source: String, server: MinecraftServer): CommandLike {
        if(context.nodes.size > 2) {
            throw UnsupportedOperationException("Too many function arguments, not supported")
        }
        // This is the raw source text of the name, so a tag reference still has its leading "#".
        val func = context.arguments["name"]!!.range.get(source)

        if(func.startsWith("#")) {
            // substring(1) drops the "#" before building class_2960, and whatever method_29462
            // returns for that id is turned into a list with toList.
            val tag = server.method_3740().method_29462(class_2960(func.substring(1)))
            return Command(CommandType.FUNCTION, mapOf(
                "commands" to tag.toList()
            ))
        }

        // A plain function name becomes a single-element list holding its class_2960.
        return Command(CommandType.FUNCTION, mapOf(
            "commands" to listOf(class_2960(func))
        ))
    }

    private fun parseCommandKill(context: CommandContextBuilder<class_2168>, source: String): CommandLike {
        val targets = context.arguments["targets"]?.range?.get(source)
        if(targets != null) {
            return Command(CommandType.KILL, mapOf(
                "targets" to parseArgumentSelector(targets)
            ))
        }
        return Command(CommandType.KILL, mapOf(
            "targets" to SelectorArgument(null, null, true, null, null, null, null)
        ))
    }

    /**
     * Only "scoreboard players" is supported. Literals here are read from node names rather than
     * source ranges: nodes[1] is "players" and nodes[2] is the action.
     */
    private fun parseCommandScoreboard(context: CommandContextBuilder<class_2168>, source: String): CommandLike {
        val cmdType = context.nodes[1].node.name
        when(cmdType) {
            "players" -> {
                when(val playersCmdType = context.nodes[2].node.name) {
                    "add" -> {
                        // The objective comes from the argument's parsed result cast to String,
                        // and the score from its result cast to Int.
                        val objective = context.arguments["objective"]!!.result as String
                        return Command(CommandType.SCOREBOARD_PLAYERS_ADD, mapOf(
                            "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source)),
                            "objective" to objective,
                            "score" to (context.arguments["score"]!!.result as Int)
                        ))
                    }
                    "remove" -> {
                        val objective = context.arguments["objective"]!!.result as String
                        return Command(CommandType.SCOREBOARD_PLAYERS_REMOVE, mapOf(
                            "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source)),
                            "objective" to objective,
                            "score" to (context.arguments["score"]!!.result as Int)
                        ))
                    }
                    "set" -> {
                        val objective = context.arguments["objective"]!!.result as String
                        return Command(CommandType.SCOREBOARD_PLAYERS_SET, mapOf(
                            "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source)),
                            "objective" to objective,
                            "score" to (context.arguments["score"]!!.result as Int)
                        ))
                    }

                    "operation" -> {
                        val targetObjective = context.arguments["targetObjective"]!!.result as String
                        val sourceObjective = context.arguments["sourceObjective"]!!.result as String
                        // The operation is kept as source text, for example "+=" or "><", for the
                        // consumer to interpret.
                        val operation = context.arguments["operation"]!!.range.get(source)

                        return Command(CommandType.SCOREBOARD_PLAYERS_OPERATION, mapOf(
                            "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source)),
                            "targetObjective" to targetObjective,
                            "operation" to operation,
                            "source" to parseArgumentScoreHolder(context.arguments["source"]!!.range.get(source)),
                            "sourceObjective" to sourceObjective
                        ))
                    }
                    "reset" -> {
                        // When no objective is given, the map has no "objective" key at all, so
                        // consumers must check whether the key is present rather than expect a
                        // null value.
                        return if(context.arguments["objective"] == null) {
                            Command(CommandType.SCOREBOARD_PLAYERS_RESET, mapOf(
                                "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source))
                            ))
                        } else {
                            Command(CommandType.SCOREBOARD_PLAYERS_RESET, mapOf(
                                "targets" to parseArgumentScoreHolder(context.arguments["targets"]!!.range.get(source)),
                                "objective" to context.arguments["objective"]!!.result as String
                            ))
                        }
                    }
                    else -> throw UnsupportedOperationException("Unsupported scoreboard players type arguments: $playersCmdType")
                }
            }
            else -> throw UnsupportedOperationException("Invalid scoreboard command type: $cmdType")
        }
    }

    /**
     * nodes[0] is "tag" and nodes[1] the targets, so nodes[2] is the action. The selector is
     * parsed before the action is checked, so an unsupported action still parses its selector
     * before throwing.
     */
    private fun parseCommandTag(context: CommandContextBuilder<class_2168>, source: String): CommandLike {
        val targets = parseArgumentSelector(context.arguments["targets"]!!.range.get(source))
        return when(val tagType = context.nodes[2].node.name) {
            "add" -> Command(CommandType.TAG_ADD, mapOf(
                "targets" to targets,
                "name" to (context.arguments["name"]!!.result as String)
            ))
            "remove" -> Command(CommandType.TAG_REMOVE, mapOf(
                "targets" to targets,
                "name" to (context.arguments["name"]!!.result as String)
            ))
            else -> throw UnsupportedOperationException("Invalid tag command type: $tagType")
        }
    }

    /**
     * Three shapes are recognized: text starting with "@" becomes a nested selector, "*" sets only
     * the first flag, and anything else is kept as a name, for example "#temp" gives name "#temp".
     */
    private fun parseArgumentScoreHolder(scoreHolder: String): ScoreHolderArgument {
        if(scoreHolder.startsWith("@")) {
            return ScoreHolderArgument(false, null, parseArgumentSelector(scoreHolder))
        }
        if(scoreHolder == "*") {
            return ScoreHolderArgument(true, null, null)
        }
        return ScoreHolderArgument(false, scoreHolder, null)
    }

    private fun parseArgumentSelector(selector: String): SelectorArgument {
        if(!selector.startsWith("@")) {
            val uuid = runCatching { UUID.fromString(selector) }
            if(uuid.isSuccess) {
                return SelectorArgument(uuid.getOrThrow(), null, false, null, null, null, null)
            }
            return SelectorArgument(null, selector, false, null, null, null, null)
        }

        val sourceReader = StringReader(selector)

        // Skip the leading '@' and read the selector type
        sourceReader.skip()
        // This reads the type letter that directly follows the "@".
        val skipped = sourceReader.read()

        val self = skipped == 's'
        val options = SelectorGeneratorData()

        if(self) {
            options.limit = 1
        }

        if(skipped == 'a') {
            options.entityType = "minecraft:player"
        }

        // These are rejected before any bracketed options are read.
        if(skipped == 'r' || skipped == 'p') {
            throw UnsupportedOperationException("Unsupported selector: $selector")
        }

        sourceReader.skipWhitespace()

        // With nothing after the type letter, control falls through to the final return with the
        // defaults. If the next character is not "[", the defaults are returned at once.
        if(sourceReader.canRead()) {
            if(sourceReader.read() != '[') {
                return SelectorArgument(null, null, self, options.limit, options.entityType, options.hasTags, options.tags.toList())
            }

            // Each pass reads one key=value pair. A "," continues the loop, "]" ends it, and any
            // other character throws. Reaching the end of the text where a key is expected returns
            // what has been gathered so far, so "@e[" yields the same result as "@e".
            while(true) {
                sourceReader.skipWhitespace()
                if(!sourceReader.canRead()) {
                    return SelectorArgument(null, null, self, options.limit, options.entityType, options.hasTags, options.tags.toList())
                }

                // readString accepts a quoted or unquoted key.
                val optionName = sourceReader.readString()

                sourceReader.skipWhitespace()

                if(!sourceReader.canRead() || sourceReader.read() != '=') {
                    throw UnsupportedOperationException("Cannot parse selector, missing '=': $selector")
                }

                sourceReader.skipWhitespace()

                // The option parser consumes the value and updates options in place, so later
                // options overwrite or extend what earlier ones set.
                parseArgumentSelectorOption(sourceReader, optionName, selector, options)

                sourceReader.skipWhitespace()

                if(!sourceReader.canRead()) {
                    throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
                }

                val next = sourceReader.read()

                if(next != ',') {
                    if(next == ']') {
                        break
                    }
                    throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
                }
            }
        }
        // The tags are copied with toList, so the result does not share the mutable list inside
        // options.
        return SelectorArgument(null, null, self, options.limit, options.entityType, options.hasTags, options.tags.toList())
    }

    private fun parseArgumentSelectorOption(reader: StringReader, optionName: String, original: String, options: SelectorGeneratorData) {
        when(optionName) {
            "limit" -> {
                // A value that is not a number makes readInt throw.
                options.limit = reader.readInt()
            }
            "tag" -> {
                // A leading "!" marks the tag as negated and is consumed before the name is read.
                var nega = false
                if(reader.peek() == '!') {
                    nega = true
                    reader.read()
                }
                // readUnquotedString stops at the first character not allowed in an unquoted
                // string, such as "," or "]", leaving it for the caller's separator check.
                val result = reader.readUnquotedString()

                // An empty name does not add a tag; it sets hasTags from the negation flag
                // instead, so "tag=" gives false and "tag=!" gives true.
                if(result == "") {
                    options.hasTags = nega
                }else {
                    // Tags are appended in order with their negation flag, and duplicates are
                    // kept.
                    options.tags.add(NegatableData(result, nega))
                }
            }
            else -> {
                throw UnsupportedOperationException("Cannot parse selector key: $optionName in $original")
            }
        }
    }
}
