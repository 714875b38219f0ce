package dev.solrarix.minecraftfunctioncompiler.mixin;

import com.mojang.brigadier.CommandDispatcher;

import dev.solrarix.minecraftfunctioncompiler.v1_21_4.McfcCommand;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers /mcfc in every new command tree. The server builds one on each (re)load, before the
 * tree is sent to players, so the command survives /reload.
 */
@Mixin(class_2170.class)
public class CommandsMixin {

    @Shadow @Final private CommandDispatcher<class_2168> field_9832;

    @Inject(method = "<init>", at = @At("RETURN"))
    public void mcfc$register(class_2170.class_5364 selection, class_7157 buildContext, CallbackInfo ci) {
        McfcCommand.register(field_9832);
    }

}
