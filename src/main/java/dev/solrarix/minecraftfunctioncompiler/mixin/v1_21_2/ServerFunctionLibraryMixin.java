/*
 * Records the raw text lines of each function file as it is loaded, so the compiler can read the
 * sources later. The hook fires just before the lines are parsed into a function. It captures the
 * lines local and files it under the function's namespace and path. mcfc$getSourceFiles hands out
 * a copy of that map; it serves as the SourceFileProvider that ServerFunctionManagerMixin passes
 * to FunctionClassLoader.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_21_2;

import dev.solrarix.minecraftfunctioncompiler.data.DataLocation;
import dev.solrarix.minecraftfunctioncompiler.loader.FunctionCompilerClassLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_5349;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(class_5349.class)
public class ServerFunctionLibraryMixin implements FunctionCompilerClassLoader.SourceFileProvider {

    @Unique
    private final HashMap<DataLocation, List<String>> sources = new HashMap<>();

    @Inject(method = "method_29451",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/functions/CommandFunction;fromLines(Lnet/minecraft/resources/ResourceLocation;Lcom/mojang/brigadier/CommandDispatcher;Lnet/minecraft/commands/ExecutionCommandSource;Ljava/util/List;)Lnet/minecraft/commands/functions/CommandFunction;", shift = At.Shift.BEFORE),
            locals = LocalCapture.CAPTURE_FAILHARD)
    public void loadFunction(Map.Entry<class_2960, class_3298> entry, class_2960 resourceLocation, class_2168 commandSourceStack, CallbackInfoReturnable<class_2158<class_2168>> cir, List<String> lines) {
        // Writes are serialized on the map itself. A later file with the same namespace and path
        // replaces the earlier lines.
        synchronized (sources) {
            sources.put(new DataLocation(resourceLocation.method_12836(), resourceLocation.method_12832()), lines);
        }
    }

    @Override
    public Map<DataLocation, List<String>> mcfc$getSourceFiles() {
        // A shallow copy: callers may change the returned map without touching the recorded one,
        // but the line lists are shared.
        return new HashMap<>(sources);
    }
}
