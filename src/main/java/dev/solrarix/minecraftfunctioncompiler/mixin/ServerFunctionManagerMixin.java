/*
 * Hooks the function manager so that functions held by a FunctionClassLoader run in place of the
 * normal execute path. After every reload, a new loader is built and asked to load functions. Each
 * later execute call first checks that loader by function id. If the loader has the id, its result
 * becomes the return value. Otherwise the original method runs unchanged.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin;

import dev.solrarix.minecraftfunctioncompiler.FunctionClassLoader;

import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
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
public class ServerFunctionManagerMixin {

	@Shadow
	public class_5349 field_25333;

	/**
	 * Stays null until the first postReload, so executes before any reload always take the normal
	 * path.
	 */
	@Unique
	private FunctionClassLoader classLoader;

	@Shadow
	@Final
	MinecraftServer field_13419;

	@Inject(method="postReload", at = @At("TAIL"))
	public void postReload(class_5349 serverFunctionLibrary, CallbackInfo ci) {
		// Built again at the end of each reload, which replaces the loader from the previous
		// reload. It is parented to this mixin's own class loader.
		classLoader = new FunctionClassLoader(getClass().getClassLoader(), field_25333.method_29447(), field_13419);
		classLoader.loadFunctions((class_2991)(Object)this);
	}

	@Inject(method="execute(Lnet/minecraft/commands/CommandFunction;Lnet/minecraft/commands/CommandSourceStack;Lnet/minecraft/server/ServerFunctionManager$TraceCallbacks;Lnet/minecraft/nbt/CompoundTag;)I", at = @At("HEAD"), cancellable = true)
	public void run(class_2158 commandFunction, class_2168 commandSourceStack, class_2991.class_6346 traceCallbacks, class_2487 compoundTag, CallbackInfoReturnable<Integer> cir) {
		if(classLoader != null) {
			if(classLoader.hasFunctionLoaded(commandFunction.method_9194())) {
				// Setting a return value on this cancellable callback skips the original method
				// body. The trace callbacks and compound tag are not passed to the loader.
				cir.setReturnValue(classLoader.runFunction(commandFunction.method_9194(), commandSourceStack));
			}
		}
	}

}
