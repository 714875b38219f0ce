/*
 * Declares graph output for compiled functions. generateGraphs is the public entry and takes each
 * DataLocation's instruction list plus a result directory, while the private helpers take
 * StringBuilders, a uid counter or lists of call pairs.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation
import dev.solrarix.minecraftfunctioncompiler.il.Instruction
import java.nio.file.Path

/**
 * Returns an Int alongside the builders; as written it is 0 for any input, and neither builder is
 * touched.
 */
private fun visitInstruction(instruction: Instruction, stringBuilder: StringBuilder, post: StringBuilder, uid: Int): Int {
    return 0
}

private fun generateFunctionGraph(
    instructions: List<Instruction>,
    funcId: DataLocation,
    builder: StringBuilder,
    post: StringBuilder,
    uid: Int
): Int {
    return 0
}

private fun generateFunctionGraphFunc(
    instructions: List<Instruction>,
    funcId: DataLocation,
    builder: StringBuilder,
    calls: List<Pair<DataLocation, DataLocation>>
) {
}

private fun visitInstructionFunc(
    instruction: Instruction,
    stringBuilder: StringBuilder,
    base: DataLocation,
    calls: List<Pair<DataLocation, DataLocation>>
) {
}

private fun generateFullGraph(functions: Map<DataLocation, List<Instruction>>, resultDir: Path) {
}

private fun generateCallGraph(functions: Map<DataLocation, List<Instruction>>, resultDir: Path) {
}

/**
 * Has an empty body, so a call writes nothing under resultDir.
 */
fun generateGraphs(functions: Map<DataLocation, List<Instruction>>, resultDir: Path) {
}
