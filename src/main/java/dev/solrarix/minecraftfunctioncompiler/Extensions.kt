/*
 * Extension functions that convert game types into the compiler's own data types: an identifier
 * becomes a DataLocation, and a game mode value maps one-to-one onto a Gamemode entry.
 */
package dev.solrarix.minecraftfunctioncompiler

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.Gamemode

import net.minecraft.class_1934
import net.minecraft.class_2960

fun class_2960.toDataLocation(): DataLocation {
  val namespace = method_12836()
  // The two parts read here go into DataLocation in the same order, namespace first.
  val path = method_12832()
  return DataLocation(namespace, path)
}

fun class_1934.toGamemode(): Gamemode {
  return when(this) {
    class_1934.field_9215 -> Gamemode.SURVIVAL
    class_1934.field_9220 -> Gamemode.CREATIVE
    class_1934.field_9216 -> Gamemode.ADVENTURE
    class_1934.field_9219 -> Gamemode.SPECTATOR
  }
}
