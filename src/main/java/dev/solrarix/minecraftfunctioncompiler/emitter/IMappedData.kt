/*
 * Declares no members, so any class can implement it as a common type.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

interface IMappedData {

}
