/*
 * Binds an objective name to a score-holder getter by passing a
 * RunScoreboardOperationObjectiveLambda to context.runWithObjective.
 */
package dev.solrarix.minecraftfunctioncompiler

class RunScoreboardOperationGetterLambda(val context: GeneratorCommandContext, val cw: CodeWriter, val objective: String, val run: (GeneratorCommandContext) -> Unit) : (() -> Unit) -> Unit {
    override fun invoke(getter: () -> Unit) {
        context.runWithObjective(cw, objective, RunScoreboardOperationObjectiveLambda(cw, getter, run))
    }
}
