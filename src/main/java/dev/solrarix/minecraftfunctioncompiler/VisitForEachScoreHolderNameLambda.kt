/*
 * Getter that pushes the score holder's literal name as a String constant.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitForEachScoreHolderNameLambda(val cw: CodeWriter, val scoreHolder: ScoreHolderArgument) : () -> Unit {
    override fun invoke() {
        cw.writeString(scoreHolder.name)
    }
}
