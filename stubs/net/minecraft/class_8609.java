// Stand-in for Minecraft 1.21.4's ServerCommonPacketListenerImpl (host API, written from this project's callers).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A client connection; it keeps every packet sent, in order.
 */
public abstract class class_8609 {

    private final List<class_2596> sentPackets = new ArrayList<>();

    public void method_14364(class_2596 packet) {
        sentPackets.add(packet);
    }

    public List<class_2596> getSentPackets() {
        return sentPackets;
    }

}
