/*
 * Forwards command results to the function class loader, but only once that loader exists and
 * reports it is ready for use.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_20_4;

import net.minecraft.class_8935;

public class CompiledCommandResultStore implements class_8935 {
    @Override
    public void onResult(boolean success, int value) {
        // Packs into one long: bit 32 is set on failure, and the low 32 bits hold the value's
        // bits, unsigned.
        if(FunctionCompilerMain.functionClassLoader != null && FunctionCompilerMain.functionClassLoader.isUseReady())
            FunctionCompilerMain.functionClassLoader.storeResult((success ? 0 : 1L << 32) | Integer.toUnsignedLong(value));
    }
}
