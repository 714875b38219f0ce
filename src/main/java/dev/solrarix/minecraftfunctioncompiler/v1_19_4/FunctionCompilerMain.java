/*
 * Acts as the Fabric entry point: it loads the mod config when constructed and registers the
 * emitters and selector options when initialized.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_19_4;

import dev.solrarix.minecraftfunctioncompiler.GlobalConfig;
import dev.solrarix.minecraftfunctioncompiler.commands.SelectorParser;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterBaseOptions;
import dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter.Emitter;
import dev.solrarix.minecraftfunctioncompiler.v1_19_4.emitter.Emitter2;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class FunctionCompilerMain implements ModInitializer {

    /**
     * McfcCommand treats null here as the compiler not being loaded.
     */
    public static FunctionClassLoader functionClassLoader;

    public FunctionCompilerMain() {
        GlobalConfig.loadAndSaveConfig(FabricLoader.getInstance().getConfigDir().resolve("mcfc.json"));
    }

    @Override
    public void onInitialize() {
        // Registration runs in this order: base options first, then Emitter2, then Emitter, and
        // the selector options last.
        EmitterBaseOptions.registerInstructionEmitters();
        Emitter2.registerInstructionEmitters();
        Emitter.registerInstructionEmitters();
        SelectorParser.initBaseSelectorOptions();
    }

}
