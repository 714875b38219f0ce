/*
 * Emits code that loads the ArrayList in local uidLocal, calls get(0) and casts the result to
 * String, giving the first element.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitGetSingleScoreHolderGetLambda(val cw: CodeWriter, val uidLocal: String) : () -> Unit {
    override fun invoke() {
        cw.loadLocal(uidLocal)
        cw.writeInt(0)
        cw.callMethod("java/util/ArrayList", "get", "(I)Ljava/lang/Object;")
        cw.castType("java/lang/String")
    }
}
