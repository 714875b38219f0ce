/*
 * Keeps profiler sections nested in step with vanilla function execution. runTopCommand opens a
 * section for the top function, FunctionEntryMixin pushes the depth of each nested call onto
 * depthStack, and the depth read for each queued command closes sections at or below that depth.
 * On return, the top section and any still recorded are closed.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_20_2;

import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_20_2.ExecutionContextExtension;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2991;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2991.class_6345.class)
public class ExecutionContextMixin implements ExecutionContextExtension {

    @Shadow
    private int field_33545;

    /**
     * Depths at which nested profiler sections were opened, deepest on top.
     */
    @Unique
    private final IntArrayList depthStack = new IntArrayList();

    @Override
    public IntArrayList mcfc$stackDepth() {
        return depthStack;
    }

    @Inject(at = @At("HEAD"), method = "runTopCommand")
    public void runTopCommandEntry(class_2158 commandFunction, class_2168 commandSourceStack, CallbackInfoReturnable<Integer> cir) {
        if(Profiler.isProfilerEnabled()) Profiler.enterVanilla(commandFunction.method_9194().toString());
    }

    @Redirect(method = "runTopCommand", at = @At(value = "FIELD", target = "Lnet/minecraft/server/ServerFunctionManager$QueuedCommand;depth:I"))
    public int runTopCommandFrame(class_2991.class_2992 instance) {
        if(Profiler.isProfilerEnabled()) {
            int previousDepth = field_33545;
            int newDepth = instance.field_33549;
            // Only a drop in depth closes sections: with stack [1, 2], previous depth 3 and new
            // depth 1, both entries pop with two exits; new depth 2 pops only the 2.
            if(newDepth < previousDepth) {
                while(!depthStack.isEmpty()) {
                    int recordedDepth = depthStack.topInt();
                    if(recordedDepth < newDepth) break;
                    depthStack.popInt();
                    Profiler.exit();
                }
            }
        }
        // The real depth is returned so vanilla behaves unchanged.
        return instance.field_33549;
    }

    @Inject(at = @At("RETURN"), method = "runTopCommand")
    public void runTopCommand(class_2158 commandFunction, class_2168 commandSourceStack, CallbackInfoReturnable<Integer> cir) {
        if(Profiler.isProfilerEnabled()) {
            // Closes the section opened at HEAD, then one more per depth left on the stack.
            Profiler.exit();
            for(int i = 0; i < depthStack.size(); i++) {
                Profiler.exit();
            }
        }
    }

}
