package dev.solrarix.minecraftfunctioncompiler.il.optimizer;

/**
 * One rewrite, applied to pass.thisInstruction(); it edits the list only through the pass.
 */
@FunctionalInterface
public interface Optimization {
    void optimize(OptimizationPass pass);
}
