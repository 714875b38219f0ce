// Stand-in for Minecraft 1.21.4's ServerScoreboard (host API, written from this project's callers).
package net.minecraft;

public class class_2995 extends class_269 {
}
