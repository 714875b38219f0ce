/*
 * Wraps a getter so that the value it pushes is cast to String before use.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitForEachScoreHolderCastLambda(val getter: () -> Unit, val cw: CodeWriter) : () -> Unit {
    override fun invoke() {
        getter()
        cw.castType("java/lang/String")
    }
}
