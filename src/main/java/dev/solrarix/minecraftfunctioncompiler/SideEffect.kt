/*
 * Declares no properties or methods, so instances compare only by identity.
 */
package dev.solrarix.minecraftfunctioncompiler

class SideEffect()
