/*
 * Pairs an objective name with a score holder; selectSingle returns a copy whose holder is marked
 * single.
 */
package dev.solrarix.minecraftfunctioncompiler.data;

public record ScoreAccessorArgument(String objective, ScoreHolderArgument scoreHolder) {

    public ScoreAccessorArgument selectSingle() {
        return new ScoreAccessorArgument(objective, scoreHolder.selectSingle());
    }

}
