/*
 * Hooks the server function manager to bracket tag runs and ticks for the profiler, rebuild the
 * compiled-function loader after each reload, and run compiled functions in place of vanilla ones.
 * Each load builds a new FunctionClassLoader fed by the library's captured sources and publishes
 * it to FunctionCompilerMain.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_20_2;

import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilationStarter;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_20_2.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_20_2.FunctionCompilerMain;

import java.util.Collection;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.class_5349;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2991.class)
public class ServerFunctionManagerMixin implements FunctionCompilationStarter {

    @Shadow public class_5349 field_25333;
    /**
     * Replaced on every load; while null, execution stays vanilla.
     */
    @Unique private FunctionClassLoader classLoader;
    @Shadow @Final MinecraftServer field_13419;

    @Inject(method = "executeTagFunctions", at = @At("HEAD"))
    public void tagStart(Collection<class_2158> collection, class_2960 resourceLocation, CallbackInfo ci) {
        // Empty tags open no section, and tagEnd checks the same condition so enter and exit stay
        // paired.
        if(Profiler.isProfilerEnabled() && !collection.isEmpty()) {
            Profiler.enterVanilla("#" + resourceLocation);
        }
    }

    @Inject(method = "executeTagFunctions", at = @At("TAIL"))
    public void tagEnd(Collection<class_2158> collection, class_2960 resourceLocation, CallbackInfo ci) {
        if(Profiler.isProfilerEnabled() && !collection.isEmpty()) {
            Profiler.exit();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    public void tickStart(CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            // Checked at the start of each tick, before the tag runs.
            Profiler.checkResetStatus();
        }
    }

    /**
     * ordinal = 1 targets the second executeTagFunctions call in tick, so events are collected
     * after it finishes.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/ServerFunctionManager;executeTagFunctions(Ljava/util/Collection;Lnet/minecraft/resources/ResourceLocation;)V", ordinal = 1, shift = At.Shift.AFTER))
    public void tickEnd(CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            Profiler.collectEvents();
        }
    }

    @Inject(at = @At("TAIL"), method = "postReload")
    public void postReload(class_5349 serverFunctionLibrary, CallbackInfo ci) {
        // Defaults to enabled unless the previous loader was READY_OFF, so a switched-off state
        // survives reloads.
        boolean autoEnable = FunctionCompilerMain.functionClassLoader == null || FunctionCompilerMain.functionClassLoader.getState() != FunctionCompilerClassLoader.State.READY_OFF;
        mcfc$loadFunctions(autoEnable, () -> {});
    }

    @Override
    public void mcfc$loadFunctions(boolean autoEnable, Runnable onComplete) {
        // The library can be cast because ServerFunctionLibraryMixin makes it a
        // SourceFileProvider.
        classLoader = new FunctionClassLoader(this.getClass().getClassLoader(), field_13419, (FunctionCompilerClassLoader.SourceFileProvider) field_25333);
        classLoader.loadFunctions((class_2991) (Object) this, autoEnable, onComplete);
        // The static field is set only after loadFunctions has been called on the new loader.
        FunctionCompilerMain.functionClassLoader = classLoader;
    }

    @Inject(method = "execute(Lnet/minecraft/commands/CommandFunction;Lnet/minecraft/commands/CommandSourceStack;Lnet/minecraft/server/ServerFunctionManager$TraceCallbacks;Lnet/minecraft/nbt/CompoundTag;)I", at = @At("HEAD"), cancellable = true)
    public void run(class_2158 commandFunction, class_2168 commandSourceStack, class_2991.class_6346 traceCallbacks, class_2487 compoundTag, CallbackInfoReturnable<Integer> cir) {
        // Vanilla runs unless a loader exists, is ready for use and has this function id.
        if(classLoader != null && classLoader.isUseReady() && classLoader.hasFunctionLoaded(commandFunction.method_9194())) {
            long res = classLoader.runFunction(commandFunction.method_9194(), commandSourceStack, compoundTag);
            // High 32 bits act as a status, low 32 bits as the result: (1L << 32) | 5 feeds 5 to
            // the source's result consumer, while (2L << 32) | 5 skips it; both return 5.
            if((res >> 32) < 2) {
                commandSourceStack.method_51413().accept((int) res);
            }
            // Setting the return value cancels the vanilla execution.
            cir.setReturnValue((int) res);
        }
    }

}
