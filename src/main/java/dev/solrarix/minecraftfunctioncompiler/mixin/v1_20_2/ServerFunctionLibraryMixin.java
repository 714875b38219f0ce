/*
 * Captures each function's source lines as the vanilla library parses them, so the compiler loader
 * can read them back through SourceFileProvider. They are stored just before the lines become a
 * function, under its namespace and path.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_20_2;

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

    /**
     * Keyed by namespace and path; a later load of the same id replaces its lines.
     */
    @Unique private final HashMap<DataLocation, List<String>> sources = new HashMap<>();

    /**
     * CAPTURE_FAILHARD makes the injection fail outright if the captured locals do not match this
     * signature.
     */
    @Inject(method = "method_29451", at = @At(value = "INVOKE", target = "Lnet/minecraft/commands/CommandFunction;fromLines(Lnet/minecraft/resources/ResourceLocation;Lcom/mojang/brigadier/CommandDispatcher;Lnet/minecraft/commands/CommandSourceStack;Ljava/util/List;)Lnet/minecraft/commands/CommandFunction;", shift = At.Shift.BEFORE), locals = LocalCapture.CAPTURE_FAILHARD)
    public void loadFunction(Map.Entry<class_2960, class_3298> entry, class_2960 resourceLocation, class_2168 commandSourceStack, CallbackInfoReturnable<class_2158> cir, List<String> source) {
        // Writes take the map's own lock because a HashMap cannot take concurrent puts.
        synchronized (sources) {
            sources.put(new DataLocation(resourceLocation.method_12836(), resourceLocation.method_12832()), source);
        }
    }

    @Override
    public Map<DataLocation, List<String>> mcfc$getSourceFiles() {
        // Hands out a copy so callers cannot change the stored map.
        return new HashMap<>(sources);
    }
}
