/*
 * Hooks the server's function manager for two jobs: bracketing tag runs and ticks for the
 * profiler, and building and installing the compiled-function loader after each reload. postReload
 * creates a new FunctionClassLoader over the function library, which ServerFunctionLibraryMixin
 * turns into a SourceFileProvider. The loader is kept in this instance and published through
 * FunctionCompilerMain, where CallFunctionMixin reads it. Direct executions of a function then go
 * to the compiled code whenever this loader is ready and holds the function.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_21_2;

import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilationStarter;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;
import dev.solrarix.minecraftfunctioncompiler.profiler.Profiler;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionClassLoader;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.FunctionCompilerMain;

import java.util.Collection;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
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

@Mixin(class_2991.class)
public class ServerFunctionManagerMixin implements FunctionCompilationStarter {

    @Shadow public class_5349 field_25333;

    @Unique
    private FunctionClassLoader classLoader;

    @Shadow @Final public MinecraftServer field_13419;

    @Inject(method = "executeTagFunctions", at = @At("HEAD"))
    public void tagStart(Collection<class_2158<?>> collection, class_2960 resourceLocation, CallbackInfo ci) {
        // Enter and exit both skip empty tags, so every tag entry opened here is matched by one
        // exit in tagEnd.
        if (Profiler.isProfilerEnabled() && !collection.isEmpty()) {
            Profiler.enterVanilla("#" + resourceLocation);
        }
    }

    @Inject(method = "executeTagFunctions", at = @At("TAIL"))
    public void tagEnd(Collection<class_2158<?>> collection, class_2960 resourceLocation, CallbackInfo ci) {
        if (Profiler.isProfilerEnabled() && !collection.isEmpty()) {
            Profiler.exit();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    public void tickStart(CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            // Runs at the head of each tick, before any of the tick's tag runs.
            Profiler.checkResetStatus();
        }
    }

    /**
     * ordinal 1 selects the second executeTagFunctions call inside tick, so events are collected
     * after that tag run.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/server/ServerFunctionManager;executeTagFunctions(Ljava/util/Collection;Lnet/minecraft/resources/ResourceLocation;)V",
            ordinal = 1, shift = At.Shift.AFTER))
    public void tickEnd(CallbackInfo ci) {
        if(Profiler.isProfilerEnabled()) {
            Profiler.collectEvents();
        }
    }

    @Inject(method = "postReload", at = @At("TAIL"))
    public void postReload(class_5349 serverFunctionLibrary, CallbackInfo ci) {
        // autoEnable is true on the first load. After that it keeps the previous loader's setting,
        // being false only when that loader was in READY_OFF.
        boolean autoEnable = FunctionCompilerMain.functionClassLoader == null || FunctionCompilerMain.functionClassLoader.getState() != FunctionCompilerClassLoader.State.READY_OFF;
        mcfc$loadFunctions(autoEnable, () -> {});
    }

    @Override
    public void mcfc$loadFunctions(boolean autoEnable, Runnable onComplete) {
        // The cast holds because ServerFunctionLibraryMixin adds SourceFileProvider to class_5349.
        // Each call builds a fresh loader and replaces the one kept here.
        classLoader = new FunctionClassLoader(getClass().getClassLoader(), field_13419, (FunctionCompilerClassLoader.SourceFileProvider) field_25333);
        classLoader.loadFunctions((class_2991) (Object)this, autoEnable, onComplete);
        // The global is set only after loadFunctions has been called. Until then CallFunctionMixin
        // keeps using the previous loader, or none.
        FunctionCompilerMain.functionClassLoader = classLoader;
    }

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    public void run(class_2158<class_2168> commandFunction, class_2168 commandSourceStack, CallbackInfo ci) {
        // This uses the loader held by this manager, not the global one. It ignores the compiled
        // result and cancels vanilla execution whenever the function is present.
        if(classLoader != null && classLoader.isUseReady() && classLoader.hasFunctionLoaded(commandFunction.comp_1994())) {
            classLoader.runFunction(commandFunction.comp_1994(), commandSourceStack, null);
            ci.cancel();
        }
    }

}
