/*
 * Loader callback that emits one load of the local named uidLocal.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitGetSingleScoreHolderLoadLambda(val cw: CodeWriter, val uidLocal: String) : () -> Unit {
    override fun invoke() {
        cw.loadLocal(uidLocal)
    }
}
