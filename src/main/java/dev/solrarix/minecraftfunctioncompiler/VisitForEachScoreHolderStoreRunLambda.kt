package dev.solrarix.minecraftfunctioncompiler

/**
 * Continuation after the entity name is stored: calls run with a getter that reloads that local.
 */
class VisitForEachScoreHolderStoreRunLambda(val run: (() -> Unit) -> Unit, val cw: CodeWriter, val uidLocal: String) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        run(VisitForEachScoreHolderLoadLambda(cw, uidLocal))
    }
}
