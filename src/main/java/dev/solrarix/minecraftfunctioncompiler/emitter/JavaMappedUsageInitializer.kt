/*
 * Fills every field of JavaMappedUsageDefinitions with a MappedFunctionData built from an internal
 * class name, a method name and a JVM method descriptor. Each constructor call loads the class by
 * reflection and looks up the method, so a wrong name or descriptor throws here.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

object JavaMappedUsageInitializer {

    /**
     * This is called from the init block of JavaMappedUsageDefinitions; calling it again replaces
     * every field with a newly built object.
     */
    fun init() {
        // "()I" means no arguments and an int result; "(I)Ljava/lang/Object;" takes an int and
        // returns Object, which is the erased generic signature.
        JavaMappedUsageDefinitions.ArrayList_size = MappedFunctionData("java/util/ArrayList", "size", "()I")
        JavaMappedUsageDefinitions.ArrayList_get = MappedFunctionData("java/util/ArrayList", "get", "(I)Ljava/lang/Object;")

        JavaMappedUsageDefinitions.List_size = MappedFunctionData("java/util/List", "size", "()I")
        JavaMappedUsageDefinitions.List_get = MappedFunctionData("java/util/List", "get", "(I)Ljava/lang/Object;")

        JavaMappedUsageDefinitions.Set_size = MappedFunctionData("java/util/Set", "size", "()I")
        JavaMappedUsageDefinitions.Set_contains = MappedFunctionData("java/util/Set", "contains", "(Ljava/lang/Object;)Z")

        JavaMappedUsageDefinitions.Map_keySet = MappedFunctionData("java/util/Map", "keySet", "()Ljava/util/Set;")
        JavaMappedUsageDefinitions.Map_get = MappedFunctionData("java/util/Map", "get", "(Ljava/lang/Object;)Ljava/lang/Object;")

        JavaMappedUsageDefinitions.Iterator_next = MappedFunctionData("java/util/Iterator", "next", "()Ljava/lang/Object;")
        JavaMappedUsageDefinitions.Iterator_hasNext = MappedFunctionData("java/util/Iterator", "hasNext", "()Z")

        JavaMappedUsageDefinitions.Iterable_iterator = MappedFunctionData("java/lang/Iterable", "iterator", "()Ljava/util/Iterator;")

        JavaMappedUsageDefinitions.Math_floor = MappedFunctionData("java/lang/Math", "floor", "(D)D")

        // Only the int overloads are picked out of Math's overloads by "(II)I"; being static, they
        // get INVOKESTATIC.
        JavaMappedUsageDefinitions.Math_floorDiv = MappedFunctionData("java/lang/Math", "floorDiv", "(II)I")
        JavaMappedUsageDefinitions.Math_floorMod = MappedFunctionData("java/lang/Math", "floorMod", "(II)I")
        JavaMappedUsageDefinitions.Math_min = MappedFunctionData("java/lang/Math", "min", "(II)I")
        JavaMappedUsageDefinitions.Math_max = MappedFunctionData("java/lang/Math", "max", "(II)I")

        JavaMappedUsageDefinitions.String_equals = MappedFunctionData("java/lang/String", "equals", "(Ljava/lang/Object;)Z")
    }

}
