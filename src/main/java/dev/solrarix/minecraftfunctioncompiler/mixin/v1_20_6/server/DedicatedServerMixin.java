/*
 * Hooks the start of class_3176's initServer so that FunctionCompilerReporter records a version
 * value and the server mod name before the method's own body runs. Extending MinecraftServer lets
 * the injected code call inherited members directly.
 */
package dev.solrarix.minecraftfunctioncompiler.mixin.v1_20_6.server;

import com.mojang.datafixers.DataFixer;

import dev.solrarix.minecraftfunctioncompiler.reporter.FunctionCompilerReporter;

import java.net.Proxy;

import net.minecraft.class_32;
import net.minecraft.class_3283;
import net.minecraft.class_3950;
import net.minecraft.class_6904;
import net.minecraft.class_7497;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(net.minecraft.class_3176.class)
public abstract class DedicatedServerMixin extends MinecraftServer {

    /**
     * Passes every argument unchanged to the MinecraftServer constructor so the class compiles as
     * its subclass.
     */
    public DedicatedServerMixin(Thread serverThread, class_32.class_5143 storageSource, class_3283 packRepository, class_6904 worldStem, Proxy proxy, DataFixer fixerUpper, class_7497 services, class_3950 progressListenerFactory) {
        super(serverThread, storageSource, packRepository, worldStem, proxy, fixerUpper, services, progressListenerFactory);
    }

    /**
     * A HEAD injection runs before the original body and never cancels it, so initServer still
     * returns its own result.
     */
    @Inject(at = @At("HEAD"), method="initServer")
    public void initServer(CallbackInfoReturnable<Boolean> cir) {
        // getServerModName is inherited from MinecraftServer.
        FunctionCompilerReporter.setMinecraftVersion(net.minecraft.class_3797.field_25319.method_48019(), getServerModName());
    }
}
