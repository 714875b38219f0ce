/*
 * Holds the mutable state that selector option handlers fill in while one target selector is
 * parsed. The parser reads it afterward to build the final selector argument.
 */
package dev.solrarix.minecraftfunctioncompiler.commands

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.FloatRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode
import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData

/**
 * The nullable Boolean flags record an empty tag= or team= option: true for the plain form, false
 * for the negated form, and null when the option was never given.
 */
data class SelectorGeneratorData(
    var entityTypes: NegatableData<List<DataLocation>>? = null,
    val tags: MutableList<NegatableData<String>> = mutableListOf(),
    var hasTags: Boolean? = null,
    var team: NegatableData<String>? = null,
    var hasTeam: Boolean? = null,
    var limit: Int? = null,
    val scores: MutableMap<String, IntRangeArgument> = mutableMapOf(),
    var gamemode: NegatableData<Gamemode>? = null,
    var yaw: FloatRangeArgument? = null,
    var pitch: FloatRangeArgument? = null
)
