// Stand-in for Minecraft 1.21.4's clear-titles packet (host API, written from this project's callers).
package net.minecraft;

/**
 * Clears the shown title; with resetTimes also the fade and stay times.
 */
public record class_5888(boolean resetTimes) implements class_2596 {
}
