package dev.solrarix.minecraftfunctioncompiler.il;

/**
 * A jump target. A LABEL instruction places it; jumps name it. Ids are unique within a function.
 */
public record LabelData(int id) {
}
