/*
 * Holds per-command generation state, chiefly the preconditions already known to hold.
 * withPrecondition returns an extended copy. runWithObjective reuses that knowledge to skip a
 * repeated scoreboard lookup; otherwise it emits the lookup and a null check, running the callback
 * inside with the extended context.
 */
package dev.solrarix.minecraftfunctioncompiler

import org.objectweb.asm.Opcodes

data class GeneratorCommandContext(val entityLocal: String?, val originalEntity: Boolean, val preconditions: List<Precondition>) {
    fun getEntity(cw: CodeWriter) {
        // Throws NullPointerException when entityLocal is null.
        cw.loadLocal(entityLocal!!)
    }

    fun withPrecondition(precondition: Precondition): GeneratorCommandContext {
        // A fresh list leaves this context's preconditions unchanged.
        val preconditions = mutableListOf<Precondition>()
        preconditions.addAll(this.preconditions)
        preconditions.add(precondition)
        return copy(preconditions = preconditions)
    }

    fun runWithObjective(cw: CodeWriter, objective: String, run: (String, GeneratorCommandContext) -> Unit) {
        var doesExist = false
        for(precondition in preconditions) {
            if(precondition.type == PreconditionType.OBJECTIVE_EXISTS && precondition.data["objective"] == objective) {
                doesExist = true
                break
            }
        }
        // For objective "kills" the local is "$$Objective:kills" on both paths, so callers can
        // always load it.
        val objName = "\$\$Objective:$objective"
        if(doesExist) {
            run(objName, this)
            return
        }

        cw.visitGetScoreboard()
        cw.writeString(objective)
        cw.callMethod("net/minecraft/world/scores/Scoreboard", "getObjective", "(Ljava/lang/String;)Lnet/minecraft/world/scores/Objective;")
        cw.storeLocal(objName, "Lnet/minecraft/world/scores/Objective;") {
            cw.loadLocal(objName)
            // The callback's emitted code runs only when getObjective returned non-null.
            cw.executeIf(Opcodes.IFNONNULL) {
                run(objName, withPrecondition(Precondition(PreconditionType.OBJECTIVE_EXISTS, mapOf("objective" to objective))))
            }
        }
    }
}
