/*
 * Acts as a list loop body that stores each element into the entity slot as \$Entity of class_1297
 * and runs the body.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import net.minecraft.class_1297

internal class PlayerEntityStore(private val context: EmitterContext): () -> Unit {
    override fun invoke() {
        context.runStored("entity", "\$Entity", class_1297::class.java)
    }
}
