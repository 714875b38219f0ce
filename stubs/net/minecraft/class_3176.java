// Stand-in for Minecraft 1.21.4's DedicatedServer (host API, written from this project's callers).
package net.minecraft;

import java.net.Proxy;

import net.minecraft.server.MinecraftServer;

public class class_3176 extends MinecraftServer {

    public class_3176() {
        super(Thread.currentThread(), null, null, null, Proxy.NO_PROXY, null, null, null);
    }

    /**
     * Starts the server: creates the overworld.
     */
    public boolean initServer() {
        if(levels.isEmpty()) levels.add(new class_3218(this));
        return true;
    }

}
