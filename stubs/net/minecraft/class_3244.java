// Stand-in for Minecraft 1.21.4's ServerGamePacketListenerImpl (host API, written from this project's callers).
package net.minecraft;

public class class_3244 extends class_8609 {
}
