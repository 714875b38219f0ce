/*
 * Entity selector filters, each optional or defaulted; tags holds NegatableData entries, so every
 * tag carries its own negated flag.
 */
package dev.solrarix.minecraftfunctioncompiler

import java.util.UUID

data class SelectorArgument(
    val entityUuid: UUID? = null,
    val playerName: String? = null,
    val self: Boolean = false,
    val limit: Int? = null,
    val entityType: String? = null,
    val hasTags: Boolean? = null,
    val tags: List<NegatableData<String>> = listOf()
)
