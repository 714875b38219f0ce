/*
 * Stores the entity that the getter pushes in a fresh local and generates the nested command under
 * a copy of the context that points at that local.
 */
package dev.solrarix.minecraftfunctioncompiler

import net.minecraft.class_2960

internal class EntityContextEmitter(
    private val cw: CodeWriter,
    private val context: GeneratorCommandContext,
    private val command: Command,
    private val definedFunctions: Map<class_2960, List<CommandLike>>
) : ((() -> Unit) -> Unit) {
    override fun invoke(getter: () -> Unit) {
        val entityUid = cw.generateUniqueLocal("CurrentEntity")
        // The copy stays marked as the original entity only if the outer context was and the
        // targets selector is self.
        val newContext = context.copy(entityUid,
            context.originalEntity && command.get<SelectorArgument>("targets").self)
        getter()
        cw.storeLocal(entityUid, "Lnet/minecraft/world/entity/Entity;",
        CommandLikeEmitter(command, newContext, cw, definedFunctions)
        )
    }
}
