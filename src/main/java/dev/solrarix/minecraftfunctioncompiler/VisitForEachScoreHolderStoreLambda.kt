/*
 * Emits a for-each loop over the list held in local uidLocal, passing each element to run through
 * VisitForEachScoreHolderLoopLambda.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitForEachScoreHolderStoreLambda(val cw: CodeWriter, val uidLocal: String, val run: (() -> Unit) -> Unit) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        cw.createListForEachLoop(uidLocal, VisitForEachScoreHolderLoopLambda(run, cw))
    }
}
