/*
 * Keeps, per execution context, a stack of the frame depths at which profiler entries were opened,
 * and closes those entries as execution moves back to shallower frames. CallFunctionMixin pushes
 * depths and opens entries. The redirect here pops them when the next queued entry is shallower,
 * and the return hook closes whatever is still recorded when the queue run ends.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_21_2;

import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.ExecutionContextExtension;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.class_8847;
import net.minecraft.class_8854;
import net.minecraft.class_8937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8854.class)
public class ExecutionContextMixin<T> implements ExecutionContextExtension {

    @Shadow private int field_47705;

    @Unique
    private final IntArrayList depthStack = new IntArrayList();

    @Override
    public IntArrayList mcfc$stackDepth() {
        return depthStack;
    }

    @Redirect(method = "runCommandQueue",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/execution/CommandQueueEntry;frame()Lnet/minecraft/commands/execution/Frame;"))
    public class_8937 runCommandQueueFrame(class_8847<T> instance) {
        if(Profiler.isProfilerEnabled()) {
            // field_47705 is compared with the depth of the entry about to run; only a drop in
            // depth unwinds anything.
            int previousDepth = field_47705;
            int newDepth = instance.comp_2021().comp_2022();
            if (newDepth < previousDepth) {
                // Pops every recorded depth at or above the new depth, with one profiler exit
                // each. Example: stack [0, 2, 3], previous depth 3, new depth 1: 3 and 2 are
                // popped, two exits, and popping stops at 0.
                while(!depthStack.isEmpty()) {
                    int recordedDepth = depthStack.topInt();
                    if (recordedDepth < newDepth) {
                        // Inside the current function
                        break;
                    }
                    depthStack.popInt();
                    Profiler.exit();
                }
            }
        }
        // Returns the same frame the redirected call would have returned, so execution itself is
        // unchanged.
        return instance.comp_2021();
    }

    @Inject(method = "runCommandQueue", at = @At("RETURN"))
    public void runCommandQueue(CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            // One exit per depth still recorded, closing the entries left open when the queue run
            // ends.
            for(int i = 0; i < depthStack.size(); i++) {
                Profiler.exit();
            }
        }
    }

}
