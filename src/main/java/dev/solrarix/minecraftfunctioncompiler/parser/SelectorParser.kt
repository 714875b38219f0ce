/*
 * Turns command target text into argument objects: score holders, plain names or UUIDs, and
 * @-selectors with bracketed options. parseScoreHolder sends @-strings to parseSelector, which
 * reads the selector letter, sets defaults on a SelectorGeneratorData, then loops over key=value
 * pairs. Each pair goes to parseArgumentSelectorOption, which advances the shared reader and
 * writes into that same data object; readInt reads score bounds. The final SelectorArgument is
 * built from the data once the loop ends, and unsupported kinds, keys or syntax raise
 * UnsupportedOperationException.
 */
package dev.solrarix.minecraftfunctioncompiler.parser

import com.mojang.brigadier.StringReader

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData
import dev.solrarix.minecraftfunctioncompiler.data.ScoreHolderArgument
import dev.solrarix.minecraftfunctioncompiler.data.SelectorArgument
import dev.solrarix.minecraftfunctioncompiler.data.mapEntityTypeClass

import java.util.UUID

import net.minecraft.class_1934
import net.minecraft.class_2960
import net.minecraft.class_6862
import net.minecraft.class_7923
import net.minecraft.class_7924

/**
 * The @ check comes first, so "*" becomes the wildcard flag and any other text is kept as a
 * literal holder name.
 */
fun parseScoreHolder(scoreHolder: String): ScoreHolderArgument {
    if(scoreHolder.startsWith("@")) {
        return ScoreHolderArgument(false, null, parseSelector(scoreHolder))
    }
    if(scoreHolder == "*") {
        return ScoreHolderArgument(true, null, null)
    }
    return ScoreHolderArgument(false, scoreHolder, null)
}

fun parseSelector(selector: String): SelectorArgument {
    if(!selector.startsWith("@")) {
        // runCatching makes a non-UUID name fall through to the literal-name form instead of
        // throwing.
        val result = runCatching { UUID.fromString(selector) }
        if(result.isSuccess) {
            return SelectorArgument(result.getOrThrow())
        }

        return SelectorArgument(null, selector, false, null, null, null, null, null, null, null, null, false)
    }

    val stringReader = StringReader(selector)
    // Skips the '@' and reads the single selector letter that follows it.
    stringReader.skip()
    val type = stringReader.read()

    val self = (type == 's')

    val generatorData = SelectorGeneratorData()
    // @s gets limit 1 here, but a limit option inside the brackets is applied later and replaces
    // it.
    if(self) generatorData.limit = 1
    // @a starts restricted to the player type; @e gets no type and no limit defaults.
    if(type == 'a') generatorData.entityTypes = NegatableData(listOf(class_2960("minecraft", "player")), false)

    if(type == 'r' || type == 'p') {
        throw UnsupportedOperationException("Unsupported selector: $selector")
    }

    stringReader.skipWhitespace()

    if(stringReader.canRead()) {
        // A character after the letter that is not '[' is consumed and the rest of the string is
        // left unread.
        if(stringReader.read() != '[') {
            // Ignore
        }else {
            while(stringReader.canRead()) {
                stringReader.skipWhitespace()
                // readString accepts a quoted or unquoted key.
                val key = stringReader.readString()
                stringReader.skipWhitespace()

                if(!stringReader.canRead() || stringReader.read() != '=') {
                    throw UnsupportedOperationException("Cannot parse selector, missing '=': $selector")
                }

                stringReader.skipWhitespace()

                // The option parser leaves the reader just after the value, so the next non-space
                // character must be ',' or ']'.
                parseArgumentSelectorOption(stringReader, key, selector, generatorData)

                stringReader.skipWhitespace()

                if(!stringReader.canRead()) {
                    throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
                }

                when(stringReader.read()) {
                    ',' -> {
                        // Keep parsing
                    }
                    ']' -> {
                        // Stop parsing
                        break
                    }
                    else -> {
                        throw UnsupportedOperationException("Cannot parse selector, ran out of data: $selector")
                    }
                }
            }
        }
    }

    // hasTags is passed as null whenever specific tags exist, and hasTeam is null whenever a team
    // is set. For example, "tag=!,tag=foo" yields hasTags null and one tag.
    return SelectorArgument(null, null, self, generatorData.limit, generatorData.entityTypes,
        if(generatorData.tags.isNotEmpty()) null else generatorData.hasTags,
        generatorData.tags,
        if(generatorData.team != null) null else generatorData.hasTeam,
        generatorData.team,
        generatorData.scores, generatorData.gamemode
    )
}


private fun parseArgumentSelectorOption(stringReader: StringReader, key: String, selector: String, data: SelectorGeneratorData) {
    when(key) {
        "limit" -> {
            val limit = stringReader.readInt()
            data.limit = limit
        }
        "type" -> {
            var negate = false
            if(stringReader.peek() == '!') {
                negate = true
                stringReader.read()
            }

            var tag = false
            if(stringReader.peek() == '#') {
                tag = true
                stringReader.read()
            }

            // With '#', the identifier is used to build a tag lookup; if that lookup returns an
            // empty Optional, identifiers becomes an empty list.
            val type = class_2960.method_12835(stringReader)
            var identifiers = if(!tag) listOf(type) else {
                val tagId = class_6862.method_40092(class_7924.field_41266, type)
                if(class_7923.field_41177.method_40266(tagId).isEmpty) emptyList() else class_7923.field_41177.method_40266(tagId).get().map { it.method_40230().get().method_29177() }.toList()
            }

            // Every identifier must be known to mapEntityTypeClass, otherwise the whole selector
            // is rejected.
            identifiers.forEach {
                if(mapEntityTypeClass(it) == null) {
                    throw UnsupportedOperationException("Unsupported entity type: $it")
                }
            }

            data.entityTypes = NegatableData(identifiers, negate)
        }
        "tag" -> {
            var negate = false
            if(stringReader.peek() == '!') {
                negate = true
                stringReader.read()
            }

            val tagName = stringReader.readUnquotedString()
            // An empty name means "tag=" gives hasTags false and "tag=!" gives hasTags true,
            // rather than adding a named tag.
            if(tagName == "") {
                data.hasTags = negate
            }else {
                data.tags.add(NegatableData(tagName, negate))
            }
        }
        "team" -> {
            var negate = false
            if(stringReader.peek() == '!') {
                negate = true
                stringReader.read()
            }

            val teamName = stringReader.readUnquotedString()
            // The empty-name case returns early, so team stays at its earlier value and only
            // hasTeam changes.
            if(teamName == "") {
                data.hasTeam = negate
                return
            }
            data.team = NegatableData(teamName, negate)
        }
        "scores" -> {
            // Skips the opening '{' without checking that it is one.
            stringReader.skip()
            stringReader.skipWhitespace()

            var cur = stringReader.peek()
            while(cur != '}') {
                val objective = stringReader.readUnquotedString()
                stringReader.skipWhitespace()
                stringReader.skip() // Skip =
                stringReader.skipWhitespace()

                var min: Int? = null
                var max: Int? = null
                // Range forms: "5" gives min=max=5, "1..3" gives both bounds, "..3" leaves min
                // null, and "2.." leaves max null.
                if(stringReader.peek().isDigit() || stringReader.peek() == '-') {
                    min = readInt(stringReader)
                }

                // Both dots of ".." are skipped before the optional upper bound.
                if(stringReader.peek() == '.') {
                    stringReader.skip()
                    stringReader.skip()
                    if(stringReader.peek().isDigit() || stringReader.peek() == '-') {
                        max = readInt(stringReader)
                    }
                }else {
                    max = min
                }

                stringReader.skipWhitespace()

                if(stringReader.peek() == ',') {
                    stringReader.read()
                    stringReader.skipWhitespace()
                }

                // A repeated objective overwrites its earlier range.
                data.scores[objective] = IntRangeArgument(min, max)

                cur = stringReader.peek()
            }
            // Consumes the closing '}'.
            stringReader.read()
        }
        "gamemode" -> {
            var negate = false
            if(stringReader.peek() == '!') {
                negate = true
                stringReader.read()
            }
            // The !! turns a null lookup result into a NullPointerException, not the
            // UnsupportedOperationException used elsewhere.
            val gamemode = class_1934.method_8378(stringReader.readUnquotedString(), null)!!
            data.gamemode = NegatableData(gamemode, negate)
            // Gamemode forces the player type, which replaces any earlier type option; a later
            // type option would replace it in turn.
            data.entityTypes = NegatableData(listOf(class_2960("minecraft", "player")), false)
        }
        else -> {
            throw UnsupportedOperationException("Cannot parse selector key: $key in $selector")
        }
    }
}


/**
 * Accumulates digits by hand. For "-12", the sign is consumed, number goes 1 then 12, and -12 is
 * returned; a lone "-" returns 0.
 */
private fun readInt(stringReader: StringReader): Int {
    var number = 0
    val isNegative = stringReader.peek() == '-'
    if(isNegative) {
        stringReader.read()
    }

    // Stops at the first non-digit, so the '.' of ".." is left for the caller to see.
    while(stringReader.canRead() && stringReader.peek().isDigit()) {
        number *= 10
        number += stringReader.read() - '0'
    }

    return when(isNegative) {
        true -> -number
        false -> number
    }
}
