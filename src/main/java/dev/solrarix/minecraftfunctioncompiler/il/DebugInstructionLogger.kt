/*
 * Logs an instruction tree depth-first, one line per instruction with its type and data, prefixed
 * by one dash per nesting level.
 */
package dev.solrarix.minecraftfunctioncompiler.il

import org.slf4j.LoggerFactory

private val LOGGER = LoggerFactory.getLogger("minecraftfunctioncompiler")

fun printInstructionList(instructions: List<Instruction>, currentDepth: Int = 0) {
    for(instruction in instructions) {
        LOGGER.info("-".repeat(currentDepth) + instruction.type + " - " + instruction.data)
        printInstructionList(instruction.children, currentDepth + 1)
    }
}
