// Stand-in for Minecraft 1.21.4's Packet (host API, written from this project's callers).
package net.minecraft;

/**
 * Something the server sends a client.
 */
public interface class_2596 {
}
