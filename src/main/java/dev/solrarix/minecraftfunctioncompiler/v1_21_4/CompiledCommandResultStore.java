/*
 * Packs each command result into a long and passes it to the function class loader once that
 * loader reports it is ready.
 */
package dev.solrarix.minecraftfunctioncompiler.v1_21_4;

import net.minecraft.class_8935;

public class CompiledCommandResultStore implements class_8935 {

    public void onResult(boolean success, int value) {
        if(FunctionCompilerMain.functionClassLoader != null && FunctionCompilerMain.functionClassLoader.isUseReady()) {
            // The failure flag goes in the high word and the value, read as unsigned, goes in the
            // low word. For example, failure with -1 gives 0x1FFFFFFFF.
            FunctionCompilerMain.functionClassLoader.storeResult(((long)(success ? 0 : 1) << 32) | Integer.toUnsignedLong(value));
        }
    }

}
