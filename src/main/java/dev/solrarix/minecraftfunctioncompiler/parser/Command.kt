/*
 * Pairs a command type with named parameters, read back by typed lookup.
 */
package dev.solrarix.minecraftfunctioncompiler.parser

data class Command(val type: CommandType, val params: Map<String, Any?>) {

	fun <T> get(param: String): T {
		// The cast is unchecked, so a wrong type fails at the caller and a missing key gives null.
		@Suppress("UNCHECKED_CAST")
		return params[param] as T
	}

}
