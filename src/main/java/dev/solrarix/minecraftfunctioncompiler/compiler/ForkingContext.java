package dev.solrarix.minecraftfunctioncompiler.compiler;

import dev.solrarix.minecraftfunctioncompiler.il.LabelData;
import dev.solrarix.minecraftfunctioncompiler.il.LocationData;

import java.util.List;

/**
 * An execute chain that forks: the list the command source stacks are collected in, and the label
 * before which the loop running the rest of the chain once per stack is written.
 */
public class ForkingContext {
    private final LabelData forkExecLabel;
    private final LocationData<List<?>> forkContextList;

    public ForkingContext(LabelData forkExecLabel, LocationData<List<?>> forkContextList) {
        this.forkExecLabel = forkExecLabel;
        this.forkContextList = forkContextList;
    }

    public LabelData getForkExecLabel() {
        return forkExecLabel;
    }

    public LocationData<List<?>> getForkContextList() {
        return forkContextList;
    }
}
