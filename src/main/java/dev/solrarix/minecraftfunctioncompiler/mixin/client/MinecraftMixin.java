/*
 * Passes the game version string and the client's field_1720 to FunctionCompilerReporter once,
 * when the client object is constructed.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.client;

import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;

import net.minecraft.class_310;
import net.minecraft.class_3797;
import net.minecraft.class_542;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftMixin {

	@Shadow
	@Final
	private String field_1720;

	/**
	 * The hook injects at TAIL, so the final field_1720 has already been assigned by the
	 * constructor when it is read.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	public void init(class_542 gameConfig, CallbackInfo ci) {
		FunctionCompilerReporter.setMinecraftVersion(class_3797.field_25319.method_48019(), field_1720);
	}

}
