/*
 * Calls run with a getter that reads element 0 of the list local uidLocal.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitGetSingleScoreHolderRunLambda(val run: (() -> Unit) -> Unit, val cw: CodeWriter, val uidLocal: String) : () -> Unit {
    override fun invoke() {
        run(VisitGetSingleScoreHolderGetLambda(cw, uidLocal))
    }
}
