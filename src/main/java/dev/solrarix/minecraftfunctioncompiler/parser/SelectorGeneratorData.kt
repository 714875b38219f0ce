/*
 * Holds selector arguments. Each nullable field stays null until its argument is set, while tags
 * and scores collect entries. The linked map keeps scores in the order they were added.
 */
package dev.solrarix.minecraftfunctioncompiler.parser

import dev.solrarix.minecraftfunctioncompiler.data.IntRangeArgument
import dev.solrarix.minecraftfunctioncompiler.data.NegatableData
import net.minecraft.class_1934
import net.minecraft.class_2960

data class SelectorGeneratorData(
    var entityTypes: NegatableData<List<class_2960>>? = null,
    val tags: MutableList<NegatableData<String>> = mutableListOf(),
    var hasTags: Boolean? = null,
    var team: NegatableData<String>? = null,
    var hasTeam: Boolean? = null,
    var limit: Int? = null,
    val scores: MutableMap<String, IntRangeArgument> = linkedMapOf(),
    var gamemode: NegatableData<class_1934>? = null,
)
