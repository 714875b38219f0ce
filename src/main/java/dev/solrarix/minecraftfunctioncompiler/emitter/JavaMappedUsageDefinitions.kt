/*
 * Holds one MappedFunctionData per JDK method, each naming the owner class, method name and JVM
 * descriptor. Every field starts null and is filled when the object is first touched.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

object JavaMappedUsageDefinitions {

    var ArrayList_size: MappedFunctionData? = null
    var ArrayList_get: MappedFunctionData? = null

    var List_size: MappedFunctionData? = null
    var List_get: MappedFunctionData? = null

    var Set_size: MappedFunctionData? = null
    var Set_contains: MappedFunctionData? = null

    var Map_keySet: MappedFunctionData? = null
    var Map_get: MappedFunctionData? = null

    var Iterator_next: MappedFunctionData? = null
    var Iterator_hasNext: MappedFunctionData? = null

    var Iterable_iterator: MappedFunctionData? = null

    var Math_floor: MappedFunctionData? = null

    var Math_floorDiv: MappedFunctionData? = null
    var Math_floorMod: MappedFunctionData? = null
    var Math_min: MappedFunctionData? = null
    var Math_max: MappedFunctionData? = null

    var String_equals: MappedFunctionData? = null

    /**
     * This runs after the null defaults above, so the values JavaMappedUsageInitializer assigns
     * are not overwritten by them.
     */
    init {
        JavaMappedUsageInitializer.init()
    }
}
