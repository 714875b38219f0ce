/*
 * Opens a profiler section each time a vanilla function-call entry runs, using the depth stack
 * kept on the manager's execution context. A call at the same depth as the top recorded entry
 * replaces the previous sibling's section instead of nesting under it.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_20_2;

import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_20_2.ExecutionContextExtension;

import java.util.Deque;
import java.util.Optional;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2991;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2158.class_2162.class)
public class FunctionEntryMixin {

    @Shadow @Final private class_2158.class_2159 field_9812;

    @Inject(at = @At("HEAD"), method = "execute")
    private void execute(class_2991 serverFunctionManager, class_2168 commandSourceStack, Deque<class_2991.class_2992> commandQueue, int i, int depth, @Nullable class_2991.class_6346 traceCallbacks, CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            // Resolves the called function against the manager; an unresolvable reference opens no
            // section.
            Optional<class_2158> optFunc = field_9812.method_9196(serverFunctionManager);
            if (optFunc.isPresent()) {
                // The cast relies on ExecutionContextMixin adding the extension to this field's
                // type; when the field is null nothing is recorded.
                ExecutionContextExtension extension = (ExecutionContextExtension) serverFunctionManager.field_33543;
                if (extension != null) {
                    class_2158 func = optFunc.get();
                    // Siblings share one stack entry: calls to A then B at depth 2 push 2 once,
                    // and B's entry exits A before entering B.
                    if(!extension.mcfc$stackDepth().isEmpty() && extension.mcfc$stackDepth().topInt() == depth) {
                        Profiler.exit();
                    }else {
                        extension.mcfc$stackDepth().push(depth);
                    }
                    Profiler.enterVanilla(func.method_9194().toString());
                }
            }
        }
    }

}
