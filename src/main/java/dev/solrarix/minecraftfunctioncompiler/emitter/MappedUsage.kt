/*
 * Reads the MappedUsageDefinitions class file from the mod and runs MappedFunctionsClassVisitor
 * over it, so its methods get matched to MappedData entries. The flag is set before loading, so
 * this runs at most once, even if loading fails.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.fabricmc.loader.api.FabricLoader
import org.objectweb.asm.ClassReader
import org.objectweb.asm.Opcodes
import java.io.IOException
import java.nio.file.Files

private var isInitialized = false

/**
 * Removes the descriptor's leading L and trailing semicolon, leaving the slash-separated path of
 * the class file.
 */
internal val mappedUsageDefinitionType = MappedUsageDefinitions::class.java.descriptorString().let { it.substring(1, it.length - 1) }

fun initDefinitions() {
    if(isInitialized) return
    isInitialized = true
    val mod = FabricLoader.getInstance().getModContainer("minecraftfunctioncompiler").get()
    val thisPath = if(FabricLoader.getInstance().isDevelopmentEnvironment) {
        mod.rootPaths[0].resolve("../../classes/java/main/$mappedUsageDefinitionType.class").toAbsolutePath()
    }else mod.findPath("$mappedUsageDefinitionType.class").get()
    val bytes = try {
        Files.readAllBytes(thisPath)
    }catch(e: IOException) {
        throw RuntimeException(e)
    }

    val reader = ClassReader(bytes)
    val visitor = MappedFunctionsClassVisitor(Opcodes.ASM9)
    reader.accept(visitor, ClassReader.SKIP_DEBUG)
}
