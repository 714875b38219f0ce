/*
 * Continuation after the entity name is stored: calls run with a getter that reloads that local.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitGetSingleScoreHolderStoreRunLambda(val run: (() -> Unit) -> Unit, val cw: CodeWriter, val uidLocal: String) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        run(VisitGetSingleScoreHolderLoadLambda(cw, uidLocal))
    }
}
