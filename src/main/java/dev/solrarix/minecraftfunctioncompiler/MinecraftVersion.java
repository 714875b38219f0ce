package dev.solrarix.minecraftfunctioncompiler;

/**
 * Minecraft versions that change what the parser accepts, oldest first. This build runs on 1.21.4.
 */
public enum MinecraftVersion {
    MC_1_19_4,
    MC_1_20,
    MC_1_20_2,
    MC_1_20_3,
    MC_1_21_4;

    public static final MinecraftVersion CURRENT = MC_1_21_4;

    /**
     * Whether the current version lies in [from, to]; a null bound is open.
     */
    public static boolean isCurrentVersionInRange(MinecraftVersion from, MinecraftVersion to) {
        return (from == null || CURRENT.compareTo(from) >= 0) && (to == null || CURRENT.compareTo(to) <= 0);
    }
}
