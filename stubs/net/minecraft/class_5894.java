// Stand-in for Minecraft 1.21.4's set-action-bar-text packet (host API, written from this project's callers).
package net.minecraft;

public record class_5894(class_2561 text) implements class_2596 {
}
