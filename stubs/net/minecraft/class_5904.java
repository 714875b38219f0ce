// Stand-in for Minecraft 1.21.4's set-title-text packet (host API, written from this project's callers).
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596 {
}
