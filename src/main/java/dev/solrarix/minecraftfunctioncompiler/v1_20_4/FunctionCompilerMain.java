/*
 * Fabric entry point. The constructor loads and saves mcfc.json from Fabric's config directory
 * before initialization. onInitialize registers the instruction emitters and the base selector
 * options.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import dev.solrarix.minecraftfunctioncompiler.GlobalConfig;
import dev.solrarix.minecraftfunctioncompiler.commands.SelectorParser;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterBaseOptions;
import dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter.Emitter;
import dev.solrarix.minecraftfunctioncompiler.v1_20_4.emitter.Emitter2;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class FunctionCompilerMain implements ModInitializer {

    public static FunctionClassLoader functionClassLoader;

    public FunctionCompilerMain() {
        GlobalConfig.loadAndSaveConfig(FabricLoader.getInstance().getConfigDir().resolve("mcfc.json"));
    }

    @Override
    public void onInitialize() {
        // Registration runs in a fixed order: base options, then Emitter2, then Emitter, then the
        // selector options.
        EmitterBaseOptions.registerInstructionEmitters();
        Emitter2.registerInstructionEmitters();
        Emitter.registerInstructionEmitters();
        SelectorParser.initBaseSelectorOptions();
    }
}
