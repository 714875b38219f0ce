/*
 * Emits a call for each target function of a function-call instruction, running it with the local
 * CommandSourceStack, optionally overridden by the instruction's entity, world, position and
 * rotation. Functions already in compiledFunctions are invoked directly as static methods; others
 * go through the server function manager's mapped execute call. Each call's result is popped.
 */
package dev.solrarix.minecraftfunctioncompiler.emitter

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation

import net.minecraft.class_2168
import org.objectweb.asm.Opcodes

object FunctionCallEmitter: (EmitterContext) -> Unit {

    override fun invoke(context: EmitterContext) {
        for(func in context.instruction["functions"] as List<DataLocation>) {
            // For uncompiled functions the manager and function object are pushed first, so they
            // sit beneath the source stack as execute's leading arguments.
            if(!context.compiledFunctions.contains(func)) {
                context.fieldStorage.loadServerFunctionManager(context.codeWriter)
                context.fieldStorage.loadFunction(context.codeWriter, func)
            }
            context.codeWriter.loadLocal("CommandSourceStack")
            if(context.instruction["entity"] != null) {
                context.load("entity")
                context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_withEntity)
            }
            if(context.instruction["world"] != null) {
                context.load("world")
                context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_withLevel)
            }
            if(context.instruction["position"] != null) {
                context.load("position")
                context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_withPosition)
            }
            if(context.instruction["rotation"] != null) {
                context.load("rotation")
                context.codeWriter.writeMapped(MappedUsageDefinitions.commandSourceStack_withRotation)
            }
            if(context.compiledFunctions.contains(func)) {
                // Namespace "foo" and path "a.b" give owner class "function/foo/a$b" with a static
                // run method taking the source stack and returning int.
                context.codeWriter.methodVisitor.visitMethodInsn(Opcodes.INVOKESTATIC, "function/${func.namespace}/${func.path}".replace('.', '$'), "run", "(${class_2168::class.java.descriptorString()})I", false)
            } else {
                context.codeWriter.writeNull()
                context.codeWriter.writeNull()
                context.codeWriter.writeMapped(MappedUsageDefinitions.serverFunctionManager_execute)
            }
            context.codeWriter.methodVisitor.visitInsn(Opcodes.POP)
        }
    }
}
