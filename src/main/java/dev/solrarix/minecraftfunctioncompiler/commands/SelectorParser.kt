/*
 * Parses target selector and score holder strings into argument objects. A string starting with
 * '@' is read character by character: the type letter sets defaults, then each bracketed key=value
 * pair is dispatched to a handler from a shared registry, which writes into one
 * SelectorGeneratorData. initBaseSelectorOptions must run before parsing, or any bracketed key
 * throws. Other strings become a UUID selector when they parse as one, otherwise an entity name.
 */
package dev.solrarix.minecraftfunctioncompiler.commands

import com.mojang.brigadier.StringReader
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import java.util.UUID

/**
 * The shared registry is keyed by option name; registering the same name again replaces the
 * earlier handler.
 */
private val selectorOptions = mutableMapOf<String, (StringReader, SelectorGeneratorData) -> Unit>()

fun parseScoreHolder(scoreHolder: String): ScoreHolderArgument {
    // The '@' check comes first, so such strings are parsed as selectors. Only a bare '*' is the
    // wildcard, and anything else is taken as a literal holder name.
    return if (scoreHolder.startsWith("@")) {
        ScoreHolderArgument(wildcard = false, scoreHolder = null, selector = parseSelector(scoreHolder))
    } else if (scoreHolder == "*") {
        ScoreHolderArgument(wildcard = true, scoreHolder = null, selector = null)
    } else {
        ScoreHolderArgument(wildcard = false, scoreHolder = scoreHolder, selector = null)
    }
}

fun parseSelector(selector: String): SelectorArgument {
    if (!selector.startsWith("@")) {

        val entityUuid = runCatching {
            UUID.fromString(selector)
        }
        if (entityUuid.isSuccess) {
            return SelectorArgument(uuid = entityUuid.getOrThrow())
        }

        return SelectorArgument(entity = selector)
    }
    val reader = StringReader(selector)
    // Skipping the '@' makes read() return the type letter, so "@e[...]" gives 'e'.
    reader.skip()

    val selectorType = reader.read()

    val isSelf = selectorType == 's'

    val data = SelectorGeneratorData()
    if (isSelf) {
        data.limit = 1
    }
    if (selectorType == 'a') {
        data.entityTypes = NegatableData(listOf(DataLocation("minecraft", "player")), false)
    }

    if (selectorType == 'r' || selectorType == 'p') {
        throw UnsupportedOperationException("Unsupported selector: $selector")
    }

    reader.skipWhitespace()

    // Brackets are optional; without '[' the defaults from the type letter stand. Each loop pass
    // reads a key and '=', lets the key's handler consume the value, then requires ',' to continue
    // or ']' to stop.
    if (reader.canRead() && reader.read() == '[') {
        while (true) {
            if(!reader.canRead()) break
            reader.skipWhitespace()

            val key = reader.readString()

            reader.skipWhitespace()

            if(!reader.canRead() || reader.read() != '=') {
                throw UnsupportedOperationException("Cannot parse selector, missing '=': $selector")
            }

            reader.skipWhitespace()

            val option = selectorOptions[key]
                ?: throw UnsupportedOperationException("Cannot parse selector key: $key in $selector")

            option(reader, data)

            reader.skipWhitespace()

            if (!reader.canRead()) {
                throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
            }

            val next = reader.read()

            if (next == ',') {
                continue
            }

            if (next == ']') {
                break
            }

            throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
        }
    }
    
    return SelectorArgument(
        isSelf = isSelf,
        limit = data.limit,
        entityTypes = data.entityTypes,
        tags = data.tags,
        noTags = if(data.tags.isNotEmpty()) null else data.hasTags,
        team = data.team,
        noTeam = if(data.team != null) null else data.hasTeam,
        scores = data.scores,
        gamemode = data.gamemode,
        yaw = data.yaw,
        pitch = data.pitch
    )
}

fun registerSelectorOption(name: String, exec: (StringReader, SelectorGeneratorData) -> Unit) {
    selectorOptions[name] = exec
}

fun initBaseSelectorOptions() {
    registerSelectorOption("tag") { reader, data ->
        val negated = if (reader.peek() == '!') {
            reader.read()
            true
        }else {
            false
        }

        val tag = reader.readUnquotedString()
        // An empty value is a presence test: tag= sets hasTags to true and tag=! sets it to false.
        // Named tags accumulate, so every repeated tag option applies.
        if (tag == "") {
            data.hasTags = !negated
        }else {
            data.tags += NegatableData(tag, negated)
        }
    }

    registerSelectorOption("limit") { reader, data ->
        data.limit = reader.readInt()
    }

    registerSelectorOption("scores") { reader, data ->
        reader.skip()
        reader.skipWhitespace()
        while (reader.peek() != '}') {
            val objective = reader.readUnquotedString()
            reader.skipWhitespace()
            reader.skip()
            reader.skipWhitespace()
            var start: Int? = null
            var end: Int? = null
            if (reader.peek().isDigit() || reader.peek() == '-') {
                start = reader.readRawInt()
            }
            // Worked cases: '5' gives 5..5, '3..' gives start 3 with end null, and '..7' gives
            // start null with end 7.
            if (reader.peek() == '.') {
                // '..'
                reader.skip()
                reader.skip()
                if (reader.peek().isDigit() || reader.peek() == '-') {
                    end = reader.readRawInt()
                }
            } else {
                end = start
            }
            reader.skipWhitespace()
            if (reader.peek() == ',') {
                reader.skip()
                reader.skipWhitespace()
            }
            // A repeated objective overwrites its earlier range.
            data.scores[objective] = IntRangeArgument(start, end)
        }
        // Consumes the closing brace so the caller sees ',' or ']' next.
        reader.skip()
    }

    registerSelectorOption("team") { reader, data ->
        val negated = if (reader.peek() == '!') {
            reader.read()
            true
        }else {
            false
        }

        val team = reader.readUnquotedString()
        if (team == "") {
            data.hasTeam = !negated
        }else {
            // Unlike tags, only the last named team option is kept.
            data.team = NegatableData(team, negated)
        }
    }

}
