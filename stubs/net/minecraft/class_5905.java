// Stand-in for Minecraft 1.21.4's set-titles-animation packet (host API, written from this project's callers).
package net.minecraft;

public record class_5905(int fadeIn, int stay, int fadeOut) implements class_2596 {
}
