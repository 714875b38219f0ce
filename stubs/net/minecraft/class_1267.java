// Stand-in for Minecraft 1.21.4's Difficulty (host API, written from this project's callers).
package net.minecraft;

public enum class_1267 {
    field_5801("peaceful"),
    field_5805("easy"),
    field_5802("normal"),
    field_5807("hard");

    private final String name;

    class_1267(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
