/*
 * Replaces a function-call step of command execution with its compiled version when one exists;
 * otherwise it feeds the profiler. The hook runs right after the context has charged the call's
 * cost. The compiled path needs three things: the source is a class_2168, the global loader in
 * FunctionCompilerMain is ready, and that loader holds the function id. Then the compiled function
 * runs and the vanilla step is cancelled. Otherwise, with profiling on, the frame depth is
 * recorded on the per-context stack that ExecutionContextMixin unwinds, and a profiler entry named
 * by the function id is opened.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_21_2;

import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.ExecutionContextExtension;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_8839;
import net.minecraft.class_8854;
import net.minecraft.class_8862;
import net.minecraft.class_8868;
import net.minecraft.class_8935;
import net.minecraft.class_8937;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8862.class)
public class CallFunctionMixin<T extends class_8839<T>> {

    @Shadow @Final private class_8935 field_47166;

    @Shadow @Final private boolean field_47167;

    @Shadow @Final public class_8868<T> field_46747;

    @Inject(method = "execute(Lnet/minecraft/commands/ExecutionCommandSource;Lnet/minecraft/commands/execution/ExecutionContext;Lnet/minecraft/commands/execution/Frame;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/execution/ExecutionContext;incrementCost()V", shift = At.Shift.AFTER),
            cancellable = true)
    public void execute(T source, class_8854<T> executionContext, class_8937 frame, CallbackInfo ci) {
        if(source instanceof class_2168 stack && FunctionCompilerMain.functionClassLoader != null && FunctionCompilerMain.functionClassLoader.isUseReady()) {
            class_2960 id = field_46747.comp_1994();
            if(FunctionCompilerMain.functionClassLoader.hasFunctionLoaded(id)) {
                long res = FunctionCompilerMain.functionClassLoader.runFunction(id, stack, null);
                // The upper 32 bits of the result are a status and the lower 32 bits are a return
                // value. For res = 7 the high half is 0, so onSuccess(7) is reported. For res = 1L
                // << 32 the high half is 1, so onFailure is reported. A status of 2 or more skips
                // both the callback and the frame discard.
                if((res >> 32L) < 2) {
                    if((res >> 32L) == 1)
                        field_47166.onFailure();
                    else field_47166.onSuccess((int) res);
                    // field_47167 decides which control is discarded: the frame's own, or the one
                    // the context gives for the next deeper depth.
                    class_8937.class_8938 frameControl = field_47167 ? frame.comp_2024() : executionContext.method_54890(frame.comp_2022() + 1);
                    frameControl.discard();
                }
                // Cancelling for every status skips the rest of the vanilla step, including when
                // the status is 2 or more.
                ci.cancel();
                return;
            }
        }
        if(Profiler.isProfilerEnabled()) {
            ExecutionContextExtension ext = (ExecutionContextExtension) executionContext;
            // A new depth opens a nested entry. A repeat of the depth already on top is a sibling
            // call at the same level, so the previous entry is closed instead. Example: top 2,
            // frame depth 2 gives exit, then enter.
            if(ext.mcfc$stackDepth().isEmpty() || ext.mcfc$stackDepth().topInt() != frame.comp_2022())
                ext.mcfc$stackDepth().push(frame.comp_2022());
            else Profiler.exit();
            Profiler.enterVanilla(field_46747.comp_1994().toString());
        }
    }

}
