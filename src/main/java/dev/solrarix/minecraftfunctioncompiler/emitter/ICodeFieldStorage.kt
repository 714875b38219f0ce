/*
 * Defines the contract for values emitted through an ICodeWriter: each load method takes the
 * writer to emit into along with the value, and generate receives an ASM ClassWriter.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import org.objectweb.asm.ClassWriter
import java.util.UUID

interface ICodeFieldStorage {
    fun loadUUID(cw: ICodeWriter, value: UUID)
    fun loadResourceLocation(cw: ICodeWriter, value: DataLocation)
    fun loadFunction(cw: ICodeWriter, value: DataLocation)
    fun loadAttribute(cw: ICodeWriter, value: DataLocation)
    fun loadServerFunctionManager(cw: ICodeWriter)
    fun loadScoreboard(cw: ICodeWriter)
    fun generate(classWriter: ClassWriter)
}
