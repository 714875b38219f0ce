/*
 * Emits code that fetches the scoreboard, reads its playerScores Map field and pushes that map's
 * keySet as a java.util.Set.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitGetSingleScoreHolderKeysLambda(val cw: CodeWriter) : (CodeWriter) -> Unit {
    override fun invoke(writer: CodeWriter) {
        cw.visitGetScoreboard()
        cw.getObjectField("net/minecraft/world/scores/Scoreboard", "playerScores", "Ljava/util/Map;")
        cw.callInterfaceMethod("java/util/Map", "keySet", "()Ljava/util/Set;")
    }
}
