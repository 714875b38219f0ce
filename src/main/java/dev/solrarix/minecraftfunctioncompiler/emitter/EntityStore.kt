/*
 * Acts as an iterator loop body that stores the current element into the entity slot as \$Entity
 * of class_1297 and runs the rest through runStored.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_1297

internal class EntityStore(private val context: EmitterContext) : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {
        context.runStored("entity", "\$Entity", class_1297::class.java)
    }
}
