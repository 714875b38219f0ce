/*
 * Loop body for each element: forwards the element getter to run, wrapped so the element is cast
 * to String.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitForEachScoreHolderLoopLambda(val run: (() -> Unit) -> Unit, val cw: CodeWriter) : (ControlFlowRun, () -> Unit) -> Unit {
    override fun invoke(controlFlowRun: ControlFlowRun, getter: () -> Unit) {
        run(VisitForEachScoreHolderCastLambda(getter, cw))
    }
}
