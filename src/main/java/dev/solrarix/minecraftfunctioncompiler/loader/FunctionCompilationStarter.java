package dev.solrarix.minecraftfunctioncompiler.loader;

/**
 * Added to the server function manager: builds a new loader for the current functions and starts
 * compiling them.
 */
public interface FunctionCompilationStarter {

    void mcfc$loadFunctions(boolean autoEnable, Runnable onComplete);

}
