// Stand-in for Minecraft 1.21.4's system chat packet (host API, written from this project's callers).
package net.minecraft;

/**
 * A system message for a player's chat, or for the action bar when overlay is set.
 */
public record SystemChatPacket(class_2561 content, boolean overlay) implements class_2596 {
}
