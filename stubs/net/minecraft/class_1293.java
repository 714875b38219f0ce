// Stand-in for Minecraft 1.21.4's MobEffectInstance (host API, written from this project's callers).
package net.minecraft;

public record class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient, boolean visible) {
}
