/*
 * Turns an entity getter into a stored score-holder name. It emits the entity's getScoreboardName
 * call, stores the String in a new local, and then hands run a loader for that local.
 */
package dev.solrarix.minecraftfunctioncompiler

class VisitForEachScoreHolderEntityLambda(val cw: CodeWriter, val run: (() -> Unit) -> Unit) : (() -> Unit) -> Unit {
    override fun invoke(getter: () -> Unit) {
        val uidLocal = cw.generateUniqueLocal("\$EntityName")
        getter()
        cw.callMethod("net/minecraft/world/entity/Entity", "getScoreboardName", "()Ljava/lang/String;")
        cw.storeLocal(uidLocal, "Ljava/lang/String;", VisitForEachScoreHolderStoreRunLambda(run, cw, uidLocal))
    }
}
