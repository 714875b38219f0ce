/*
 * Extends the dedicated server so that the reporter gets the game version and the server mod name
 * when server setup starts. The reporter call goes through FunctionCompilerReporter.INSTANCE,
 * unlike the static call on the client side. The class also defines four task methods that forward
 * to MinecraftServer methods, casting between Runnable, Object and class_3738.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.server;

import com.mojang.datafixers.DataFixer;

import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;

import java.net.Proxy;

import net.minecraft.class_3176;
import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3738;
import net.minecraft.class_3797;
import net.minecraft.class_3950;
import net.minecraft.class_6904;
import net.minecraft.class_7497;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3176.class)
public abstract class DedicatedServerMixin extends MinecraftServer {

	/**
	 * Needed only so this abstract subclass of MinecraftServer compiles. It forwards every
	 * argument unchanged to super.
	 */
	public DedicatedServerMixin(Thread thread, class_32.class_5143 levelStorageAccess, class_3283 packRepository, class_6904 worldStem, Proxy proxy, DataFixer dataFixer, class_7497 services, class_3950 chunkProgressListenerFactory) {
		super(thread, levelStorageAccess, packRepository, worldStem, proxy, dataFixer, services, chunkProgressListenerFactory);
	}

	/**
	 * Injecting at HEAD reports the version before any of initServer's own setup runs. The Boolean
	 * result is left untouched.
	 */
	@Inject(method="initServer", at = @At("HEAD"))
	public void initServer(CallbackInfoReturnable<Boolean> cir) {
		FunctionCompilerReporter.INSTANCE.setMinecraftVersion(class_3797.field_25319.method_48019(), this.getServerModName());
	}

	// Erased-type task methods delegating to MinecraftServer
	protected void method_18859(Runnable runnable) {
		// The cast through Object compiles for any Runnable, but at runtime it succeeds only for
		// instances of class_3738.
		super.method_24306((class_3738)(Object) runnable);
	}
	protected boolean method_18856(Runnable runnable) {
		return super.method_19464((class_3738)(Object) runnable);
	}
	protected Runnable method_16211(Runnable runnable) {
		// Returns whatever super.method_16209 produces for the same runnable.
		return super.method_16209(runnable);
	}
	public void method_16901(Object runnable) {
		// The parameter is typed Object, so the argument must be a Runnable or the cast throws
		// ClassCastException.
		super.method_18858((Runnable) runnable);
	}

}
