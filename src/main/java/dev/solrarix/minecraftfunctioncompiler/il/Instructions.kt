/*
 * Two helpers over instruction trees: one copies an instruction's data map while renumbering each
 * local location through a mapping, the other logs a tree with one dash of indent per level.
 */
package dev.solrarix.minecraftfunctioncompiler.il

fun remapInstructionData(data: Map<String, Any?>, mappings: Map<Int, Int>): Map<String, Any?> {
    val result = mutableMapOf<String, Any?>()
    for(entry in data) {
        if(entry.value is LocationData && (entry.value as LocationData).local != null) {
            val oldData = (entry.value as LocationData)
            // A local with no mapping entry keeps its old number, and the other four fields are
            // copied unchanged.
            result[entry.key] = LocationData((mappings[oldData.local] ?: oldData.local), oldData.string, oldData.integer, oldData.isSource, oldData.isDestination)
        }else{
            result[entry.key] = entry.value
        }
    }
    return result
}

fun printInstructionList(instructions: List<Instruction>, log: (String) -> Unit, currentDepth: Int = 0) {
    for(instruction in instructions) {
        // For example, a grandchild line starts with "--" because depth grows by one per recursive
        // call.
        log("-".repeat(currentDepth) + instruction.type + " - " + instruction.data)
        printInstructionList(instruction.children, log, currentDepth + 1)
    }
}
