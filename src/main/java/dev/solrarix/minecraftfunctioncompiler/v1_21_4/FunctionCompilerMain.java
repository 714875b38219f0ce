/*
 * Entry point that initialises the mod. Its constructor loads, and saves back, the settings in
 * mcfc.json under the config directory before onInitialize runs. onInitialize registers the base,
 * Emitter2 and Emitter instruction emitters in that order, then sets up the base selector options.
 * functionClassLoader is a public static slot that other code can reach.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import dev.solrarix.minecraftfunctioncompiler.GlobalConfig;
import dev.solrarix.minecraftfunctioncompiler.commands.SelectorParser;
import dev.solrarix.minecraftfunctioncompiler.emitter.impl.EmitterBaseOptions;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter.Emitter;
import dev.solrarix.minecraftfunctioncompiler.v1_21_4.emitter.Emitter2;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class FunctionCompilerMain implements ModInitializer {

    public static FunctionClassLoader functionClassLoader;

    public FunctionCompilerMain() {
        GlobalConfig.loadAndSaveConfig(FabricLoader.getInstance().getConfigDir().resolve("mcfc.json"));
    }

    @Override
    public void onInitialize() {
        EmitterBaseOptions.registerInstructionEmitters();
        Emitter2.registerInstructionEmitters();
        Emitter.registerInstructionEmitters();
        SelectorParser.initBaseSelectorOptions();
    }

}
