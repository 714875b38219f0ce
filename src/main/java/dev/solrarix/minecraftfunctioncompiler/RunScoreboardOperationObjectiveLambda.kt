/*
 * Pushes the scoreboard, then the getter's score holder, then the objective local obj, and only
 * then calls run, so run's code finds them in that order.
 */
package dev.solrarix.minecraftfunctioncompiler

class RunScoreboardOperationObjectiveLambda(val cw: CodeWriter, val getter: () -> Unit, val run: (GeneratorCommandContext) -> Unit) : (String, GeneratorCommandContext) -> Unit {
    override fun invoke(obj: String, context: GeneratorCommandContext) {
        cw.visitGetScoreboard()
        getter()
        cw.loadLocal(obj)
        run(context)
    }
}
