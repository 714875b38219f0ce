/*
 * Parses the server's functions into command lists, compiles them into generated classes, and then
 * runs each function through a MethodHandle stored under its identifier. loadFunctions drives
 * parsing and passes the results to the inherited loadFunctionClasses, together with compile and
 * emit callbacks. registerFunction fills the handle map, which hasFunctionLoaded and runFunction
 * read, and resetHandles clears it. runFunction therefore only succeeds for a function that was
 * registered during the last load.
 */
package dev.solrarix.minecraftfunctioncompiler

import com.google.gson.JsonObject

import dev.solrarix.minecraftfunctioncompiler.commands.CommandParser
import dev.solrarix.minecraftfunctioncompiler.compiler.compile
import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.data.updateRegistryMaps
import dev.solrarix.minecraftfunctioncompiler.emitter.ICodeFieldStorage
import dev.solrarix.minecraftfunctioncompiler.emitter.JavaMappedUsageDefinitions
import dev.solrarix.minecraftfunctioncompiler.emitter.MappedUsageDefinitions
import dev.solrarix.minecraftfunctioncompiler.emitter.getInstructionEmitter
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.CodeFieldStorage
import dev.solrarix.minecraftfunctioncompiler.parser.Command
import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter

import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1320
import net.minecraft.class_2158
import net.minecraft.class_2168
import net.minecraft.class_2960
import net.minecraft.class_2991
import net.minecraft.class_2995
import net.minecraft.server.MinecraftServer

import org.slf4j.LoggerFactory

/**
 * Generated output goes to "generated" under the game directory, and the base class logs through
 * LOGGER.
 */
class FunctionClassLoader(parent: ClassLoader?, private val functions: Map<class_2960, class_2158>, private val minecraftServer: MinecraftServer)
  : FunctionCompilerClassLoader(parent, FabricLoader.getInstance().gameDir.resolve("generated"),
                                class_2168::class.java, MinecraftServer::class.java, class_2991::class.java, minecraftServer, LOGGER::info, LOGGER::warn, LOGGER::error) {

  /**
   * Holds one static run handle per function identifier, filled by registerFunction.
   */
  private val handles = HashMap<class_2960, MethodHandle>()

  fun loadFunctions(serverFunctionManager: class_2991) {
    // With no functions the method returns early, so handles from an earlier load stay in place.
    if(functions.isEmpty()) {
      return
    }
    updateRegistryMaps()
    // Clears the handles before compiling, so identifiers from a previous load do not stay
    // callable.
    resetHandles()

    // LinkedHashMap keeps the iteration order of functions.
    val definedFunctions = LinkedHashMap<DataLocation, List<Command>>()
    val startParse = System.currentTimeMillis()
    for((key, value) in functions) {
      try {
        // Any function holding an entry that is not class_2158.class_2160 is skipped without a log
        // message.
        if(value.method_9193().any { it !is class_2158.class_2160}) {
          continue
        }
        definedFunctions[key.toDataLocation()] = CommandParser.parseFunctionCommands(value, minecraftServer, serverFunctionManager)
      }catch (e: UnsupportedOperationException) {
        logWarn("Unable to parse function $key / ${e.message}")
      }catch (e: Throwable) {
        logError("Unable to parse function $key")
        e.printStackTrace()
        FunctionCompilerReporter.reportException("parse_command", e, JsonObject())
      }
    }
    // Elapsed milliseconds converted to seconds, for example 1500 ms gives 1.5.
    val parseTime = (System.currentTimeMillis() - startParse) / 1000.0

    // The count includes skipped and failed functions, and every instruction is emitted with a
    // copy of the context carrying that instruction.
    loadFunctionClasses(functions.size, parseTime, definedFunctions,
      createCodeFieldStorage(), serverFunctionManager, { compile(it) },
      { instructions, context -> instructions.forEach { getInstructionEmitter(it.type)(context.copy(instruction = it)) }})
  }

  fun hasFunctionLoaded(location: class_2960): Boolean {
    return handles.containsKey(location)
  }

  /**
   * An unknown location makes the !! throw, and that error is rethrown wrapped in a
   * RuntimeException.
   */
  fun runFunction(location: class_2960, stack: class_2168?): Int {
    try {
      val handle: MethodHandle = handles[location]!!
      return handle.invoke(stack) as Int
    } catch (e: Throwable) {
      logError("Failed to run function $location")
      e.printStackTrace()
      throw RuntimeException(e)
    }
  }

  override fun registerFunction(clazz: Class<*>, key: DataLocation) {
    // The generated class must declare a static run(class_2168) returning int, otherwise
    // findStatic throws.
    val handle: MethodHandle = MethodHandles.lookup().findStatic(
      clazz, "run",
      MethodType.methodType(Int::class.java, class_2168::class.java)
    )
    // Converts the DataLocation back into the identifier type used as the map key.
    val location = class_2960(key.namespace, key.path)
    handles[location] = handle
  }

  override fun resetHandles() {
    handles.clear()
  }

  /**
   * The three lambdas emit bytecode that loads, in order, the scoreboard from the server, a
   * function from the function manager's map, and an attribute from the registry.
   */
  private fun createCodeFieldStorage(): ICodeFieldStorage {
    return CodeFieldStorage(
      class_2960::class.java,
      class_2158::class.java,
      class_1320::class.java,
      class_2991::class.java,
      MinecraftServer::class.java,
      class_2995::class.java,
      { cw -> cw.writeMapped(MappedUsageDefinitions.minecraftServer_getScoreboard) },
      { cw, value ->
        loadServerFunctionManager(cw)
        cw.writeMapped(MappedUsageDefinitions.serverFunctionManager_library, tryFallbackForCustomStackMachine = true) // ServerFunctionLibrary
        cw.writeMapped(MappedUsageDefinitions.serverFunctionLibrary_functions, tryFallbackForCustomStackMachine = true) // Map<class_2960,class_2158>
        // The map sits on the stack when the key is pushed, and Map.get returns an Object, hence
        // the cast.
        loadResourceLocation(cw, value)
        cw.writeMapped(JavaMappedUsageDefinitions.Map_get)
        cw.castType(class_2158::class.java)
      },
      { cw, value ->
        cw.writeMapped(MappedUsageDefinitions.builtInRegistries_ATTRIBUTE, tryFallbackForCustomStackMachine = true)
        loadResourceLocation(cw, value)
        // The registry lookup result is cast for the same reason.
        cw.writeMapped(MappedUsageDefinitions.registry_get)
        cw.castType(class_1320::class.java)
      })
  }

  companion object {
    private val LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler")
  }
}
