// Stand-in for Minecraft 1.21.4's ClickEvent (host API, written from this project's callers).
package net.minecraft;

/**
 * What clicking a text does; only a part of Style here.
 */
public record class_2558(String action, String value) {
}
