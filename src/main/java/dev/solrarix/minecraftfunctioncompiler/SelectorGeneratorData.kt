/*
 * Mutable selector options; each field defaults to null or an empty tag list.
 */
package dev.solrarix.minecraftfunctioncompiler

data class SelectorGeneratorData(
    var entityType: String? = null,
    val tags: MutableList<NegatableData<String>> = mutableListOf(),
    var hasTags: Boolean? = null,
    var limit: Int? = null)
