/*
 * Collects constants that generated code needs (UUIDs, resource locations, functions and
 * attributes) and gives each distinct value a public static field in a generated class. The load
 * methods register a value and emit a read of its field through CodeWriter. generate then writes a
 * static load method that fills every field at startup, followed by the field declarations. Values
 * must be registered before generate runs, since it walks each list only once.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.EMIT_SCOREBOARD_NAME
import dev.solrarix.minecraftfunctioncompiler.EMIT_SERVER_FUNCTION_MANAGER_NAME

import java.util.UUID

import net.minecraft.class_1320
import net.minecraft.class_2158
import net.minecraft.class_2960
import net.minecraft.class_2991
import net.minecraft.class_2995
import net.minecraft.server.MinecraftServer

import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes

class CodeFieldStorage {
    /**
     * Each list holds distinct values in first-use order, and a value's position is its field
     * suffix.
     */
    private val uuids: MutableList<UUID> = ArrayList()
    private val resourceLocations: MutableList<class_2960> = ArrayList()
    private val functions: MutableList<class_2960> = ArrayList()
    private val attributes: MutableList<class_2960> = ArrayList()

    /**
     * The name is a prefix plus the list index; for example, the second distinct UUID becomes u1.
     * The value must already be in the list, because indexOf gives -1 otherwise.
     */
    private fun getUuidName(value: UUID): String {
        return "u" + uuids.indexOf(value)
    }

    private fun getResourceLocationName(value: class_2960): String {
        return "r" + resourceLocations.indexOf(value)
    }

    private fun getFunctionName(value: class_2960): String {
        return "f" + functions.indexOf(value)
    }

    private fun getAttributeName(value: class_2960): String {
        return "a" + attributes.indexOf(value)
    }

    fun loadUUID(cw: CodeWriter, value: UUID) {
        if(!uuids.contains(value)) {
            uuids.add(value)
        }
        cw.getDataField(getUuidName(value), UUID::class.java)
    }

    fun loadResourceLocation(cw: CodeWriter, value: class_2960) {
        if(!resourceLocations.contains(value)) {
            resourceLocations.add(value)
        }
        cw.getDataField(getResourceLocationName(value), class_2960::class.java)
    }

    /**
     * The location is registered too, because generate finds the function by loading its
     * resource-location field, so that field has to exist.
     */
    fun loadFunction(cw: CodeWriter, value: class_2960) {
        if(!resourceLocations.contains(value)) {
            resourceLocations.add(value)
        }
        if(!functions.contains(value)) {
            functions.add(value)
        }
        cw.getDataField(getFunctionName(value), class_2158::class.java)
    }

    /**
     * As with loadFunction, the location is registered so that generate can pass its field to the
     * registry lookup.
     */
    fun loadAttribute(cw: CodeWriter, value: class_2960) {
        if(!resourceLocations.contains(value)) {
            resourceLocations.add(value)
        }
        if(!attributes.contains(value)) {
            attributes.add(value)
        }
        cw.getDataField(getAttributeName(value), class_1320::class.java)
    }

    fun loadServerFunctionManager(cw: CodeWriter) {
        cw.getDataField(EMIT_SERVER_FUNCTION_MANAGER_NAME, class_2991::class.java)
    }

    fun loadScoreboard(cw: CodeWriter) {
        cw.getDataField(EMIT_SCOREBOARD_NAME, class_2995::class.java)
    }

    fun generate(classWriter: ClassWriter) {

        // The emitted method is static load(MinecraftServer, function manager), with slot 0
        // holding the server and slot 1 the manager.
        val mv = classWriter.visitMethod(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, "load", "(" + MinecraftServer::class.java.descriptorString() + class_2991::class.java.descriptorString() + ")V", null, null)

        mv.visitCode()
        val cw = CodeWriter(mv!!)

        // Load Function Manager

        mv.visitVarInsn(Opcodes.ALOAD, 1)
        cw.setDataField(EMIT_SERVER_FUNCTION_MANAGER_NAME, class_2991::class.java)

        // The scoreboard is read from the server and cached in its own field.
        mv.visitVarInsn(Opcodes.ALOAD, 0)
        cw.writeMapped(MappedData.MinecraftServer_getScoreboard)
        cw.setDataField(EMIT_SCOREBOARD_NAME, class_2995::class.java)

        // Now, write all data fields
        uuids.forEach {
            it.apply {
                // Rebuilds the UUID from its two long halves through the two-long constructor.
                cw.newObject(UUID::class.java, Long::class.java, Long::class.java) {
                    cw.writeLong(mostSignificantBits)
                    cw.writeLong(leastSignificantBits)
                }
                cw.setDataField(getUuidName(this), UUID::class.java)
            }
        }
        // Resource locations are filled before functions and attributes, whose loops read these
        // fields; in any other order they would still be null.
        resourceLocations.forEach {
            it.apply {
                cw.newObject(class_2960::class.java, String::class.java, String::class.java) {
                    mv.visitLdcInsn(method_12836())
                    mv.visitLdcInsn(method_12832())
                }
                cw.setDataField(getResourceLocationName(this), class_2960::class.java)
            }
        }
        // Each function field is looked up by location in the manager's library map and then cast.
        // Map.get leaves the field null when no function has that location.
        functions.forEach {
            it.apply {
                loadServerFunctionManager(cw)
                cw.writeMapped(MappedData.ServerFunctionManager_getLibrary)
                cw.writeMapped(MappedData.ServerFunctionLibrary_getFunctions)
                loadResourceLocation(cw, it)
                cw.writeMapped(MappedData.Map_get)
                cw.castType(class_2158::class.java)
                cw.setDataField(getFunctionName(this), class_2158::class.java)
            }
        }
        attributes.forEach {
            it.apply {
                // Each attribute field is filled by looking up its location in the attribute
                // registry and casting the result.
                cw.writeMapped(MappedData.BuiltInRegistries_ATTRIBUTE)
                loadResourceLocation(cw, it)
                cw.writeMapped(MappedData.Registry_get)
                cw.castType(class_1320::class.java)
                cw.setDataField(getAttributeName(this), class_1320::class.java)
            }

        }

        mv.visitInsn(Opcodes.RETURN)
        // ASM ignores these zeros only when the ClassWriter computes maxs or frames itself.
        mv.visitMaxs(0, 0)
        mv.visitEnd()

        // Generate fields
        classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, EMIT_SERVER_FUNCTION_MANAGER_NAME, class_2991::class.java.descriptorString(), null, null)
        classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, EMIT_SCOREBOARD_NAME, class_2995::class.java.descriptorString(), null, null)

        uuids.forEach {
            classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, getUuidName(it), UUID::class.java.descriptorString(), null, null)
        }
        resourceLocations.forEach {
            classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, getResourceLocationName(it), class_2960::class.java.descriptorString(), null, null)
        }
        functions.forEach {
            classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, getFunctionName(it), class_2158::class.java.descriptorString(), null, null)
        }
        attributes.forEach {
            classWriter.visitField(Opcodes.ACC_PUBLIC or Opcodes.ACC_STATIC, getAttributeName(it), class_1320::class.java.descriptorString(), null, null)
        }
    }

}
