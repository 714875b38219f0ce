/*
 * Rewrites a location's local through the CSE mapping, passing locations without a local through
 * unchanged.
 */
package dev.solrarix.minecraftfunctioncompiler.optimizer.optimizations

import dev.solrarix.minecraftfunctioncompiler.il.LocationData

import kotlin.jvm.JvmName

internal fun remapLocation(location: LocationData, cse: CommonSubexpressionEliminationData): LocationData {
    val local = location.local
    if(local != null) {
        // Unmapped locals keep their own value, yet a fresh LocationData holding only the local is
        // still returned.
        val remappedLocal = cse.mapping[local] ?: local
        return LocationData(remappedLocal)
    }
    return location
}

/**
 * Nullability is erased on the JVM, so this overload needs a distinct JVM name.
 */
@JvmName("remapLocationNullable")
internal fun remapLocation(location: LocationData?, cse: CommonSubexpressionEliminationData): LocationData? {
    val local = location?.local
    if(local != null) {
        val remappedLocal = cse.mapping[local] ?: local
        return LocationData(remappedLocal)
    }
    return location
}
